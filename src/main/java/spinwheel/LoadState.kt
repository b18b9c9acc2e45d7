/*
 * Enumerates loading progress: in progress, finished, or disabled.
 */
package spinwheel

enum class LoadState{
    Loading,
    Loaded,
    Disabled
}
