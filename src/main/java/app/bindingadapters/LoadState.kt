/*
 * Lists the four states a load can be in, including an empty success.
 */
package app.bindingadapters

enum class LoadState {
    RUNNING,
    SUCCESS,
    SUCCESS_EMPTY,
    FAILED
}
