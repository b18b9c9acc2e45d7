/*
 * Error callback that accepts any Throwable and does nothing with it.
 */
package app.profile2

internal val EmptyErrorHandler = { _: Throwable ->
    Unit
}
