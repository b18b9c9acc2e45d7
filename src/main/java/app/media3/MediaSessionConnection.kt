/*
 * Starts connecting to a media browser service as soon as it is built, and exposes the results
 * through LiveData. Once connected, it creates a media controller whose callback posts playback
 * state, metadata and a network-failure flag. A suspended or failed connection, or a destroyed
 * session, posts false to the connected flag. Each LiveData is given a default through postValue,
 * which applies it later on the main thread, so observers start with a value before the service
 * answers. transportControls stays null until onConnected has created the controller.
 */
package app.media3

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import logging.Logger

class MediaSessionConnection(context: Context, serviceComponent: ComponentName) {

    private var mediaController: MediaControllerCompat? = null
    private val mediaBrowser: MediaBrowserCompat

    val connected = MutableLiveData<Boolean>().apply { postValue(false) }
    val networkError = MutableLiveData<Boolean>().apply { postValue(false) }
    val playbackState = MutableLiveData<PlaybackStateCompat>().apply {
        postValue(defaultPlaybackState)
    }
    val metadata = MutableLiveData<MediaMetadataCompat>().apply {
        postValue(defaultMetadata)
    }

    /** The same state and metadata under the names the chat player's view model reads. */
    val isConnected get() = connected
    val nowPlaying get() = metadata

    /**
     * This property is initialised before the init block below because property initialisers run
     * in declaration order, so the callback already exists when it is passed to the browser.
     */
    private val connectionCallback = ConnectionCallback(context)

    val transportControls: MediaControllerCompat.TransportControls?
        get() {
            return mediaController?.transportControls
        }

    init {
        mediaBrowser = MediaBrowserCompat(
            context,
            serviceComponent,
            connectionCallback,
            null
        ).apply { connect() }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // A null from the session is replaced by the shared default, so observers never
            // receive null metadata.
            this@MediaSessionConnection.metadata.postValue(
                metadata ?: defaultMetadata
            )
            // postValue applies later, so the value logged here may still be the previous item.
            Logger.debug("Now playing " + this@MediaSessionConnection.metadata.value)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            this@MediaSessionConnection.playbackState.postValue(
                state ?: defaultPlaybackState
            )
        }

        override fun onQueueChanged(queue: List<MediaSessionCompat.QueueItem?>?) {
        }

        /**
         * A destroyed session is handled like a suspended connection: only the connected flag
         * turns false, and the controller stays assigned.
         */
        override fun onSessionDestroyed() {
            connectionCallback.onConnectionSuspended()
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            super.onSessionEvent(event, extras)
            // Only this exact event name is handled, and networkError is set to true but never
            // reset in this class.
            if (event == "com.privolor.waveradio.media.session.NETWORK_FAILURE") {
                networkError.postValue(true)
            }
        }

    }

    private inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            Logger.debug("onConnected")
            // Get a MediaController for the MediaSession.
            mediaController = MediaControllerCompat(
                context,
                mediaBrowser.sessionToken
            ).apply { registerCallback(ControllerCallback()) }
            // The controller is assigned before true is posted, so an observer that sees connected
            // can already reach transportControls.
            connected.postValue(true)
        }

        override fun onConnectionSuspended() {
            Logger.warn("onConnectionSuspended")
            connected.postValue(false)
        }

        override fun onConnectionFailed() {
            Logger.warn("onConnectionFailed")
            connected.postValue(false)
        }
    }
}
