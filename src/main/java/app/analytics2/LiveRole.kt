/*
 * Lists the two live roles: viewer and streamer.
 */
package app.analytics2

enum class LiveRole{
    VIEWER, STREAMER
}
