/*
 * Declares an empty open class that other math types extend.
 */
package app.util.math

open class MathBase
