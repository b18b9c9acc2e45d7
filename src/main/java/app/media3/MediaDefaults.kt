/*
 * Builds one playback state with STATE_NONE at position 0 and speed 0, and one metadata object
 * holding only a media ID and a zero duration. It exposes both as top-level values and again
 * through an object.
 */
package app.media3

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

val defaultPlaybackState: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

val defaultMetadata: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()

/** The same defaults, under the name the player's view model gives them. */
object MediaDefaults {
    // These getters return the top-level instances, so both names refer to the same two objects.
    val defaultPlaybackState: PlaybackStateCompat get() = app.media3.defaultPlaybackState
    val defaultMetadata: MediaMetadataCompat get() = app.media3.defaultMetadata
}
