/*
 * Declares a MathBase subclass with no members; its private constructor prevents construction from
 * outside the class.
 */
package app.util.math

class MathUtils private constructor() : MathBase() {}
