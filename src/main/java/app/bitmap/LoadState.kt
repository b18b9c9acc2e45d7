/*
 * States an item moves through while the preloader loads or releases it.
 */
package app.bitmap

enum class LoadState {
    IDLE,
    LOADING,
    READY,
    FAILED,
    RELEASED
}
