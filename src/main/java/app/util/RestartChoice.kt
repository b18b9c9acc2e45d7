/*
 * Two-value enum offering a choice between ReStart and Continue.
 */
package app.util

enum class RestartChoice { ReStart, Continue }
