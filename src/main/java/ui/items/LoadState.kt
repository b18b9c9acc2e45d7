/*
 * Six named stages for loading progress, from INIT to ERROR, with no data or behaviour attached.
 */
package ui.items

enum class LoadState {
    INIT,
    INIT_LOADING,
    LOADING,
    DONE,
    EMPTY,
    ERROR

}
