package com.privolor.waveradio.media

import android.media.session.MediaController
import android.media.session.MediaSession
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.media3.MediaSessionConnection
import com.google.android.exoplayer2.Player
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTransportControls
import playback.ExoPlayerManager
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

/**
 * Robolectric's TransportControls only record what they are asked; on a device the media framework hands each call
 * to the session's callback. These hand them on to the app's own session in MusicService, reached through the
 * session token's in-process binder that the app's MediaSessionConnection got from the service.
 */
@Implements(MediaController.TransportControls::class)
class SessionTransportControls : ShadowTransportControls() {
    private fun session(): MediaSession.Callback {
        fun field(owner: Any, cls: String, name: String) = Class.forName(cls).getDeclaredField(name).apply { isAccessible = true }.get(owner)!!
        val connection = GlobalContext.get().get<MediaSessionConnection>()
        val controller = field(connection, MediaSessionConnection::class.java.name, "mediaController") as MediaControllerCompat
        val extra = controller.sessionToken.extraBinder!!.asBinder()
        val impl = (field(extra, extra.javaClass.name, "mMediaSessionImplRef") as AtomicReference<*>).get()!!
        val callback = field(impl, "android.support.v4.media.session.MediaSessionCompat\$MediaSessionImplApi21", "mCallback")
        return field(callback, MediaSessionCompat.Callback::class.java.name, "mCallbackFwk") as MediaSession.Callback
    }

    @Implementation override fun stop() { super.stop(); session().onStop() }
    @Implementation override fun playFromUri(uri: Uri, extras: Bundle?) { super.playFromUri(uri, extras); session().onPlayFromUri(uri, extras) }
}

/** J77: the full player's play button makes the app's MusicService play the podcast (its ExoPlayer fetches the served
 *  file and plays it through; Robolectric's AudioTrack takes the sound at once, so a play never lasts the 60 s after
 *  which the screen reports the view); the close button stops the service's player. */
@Config(qualifiers = "w400dp-h3000dp", shadows = [SessionTransportControls::class])
class PodcastPlayTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun job77_playButtonPlaysPodcastInService() {
        signIn()
        val uri = Uri.parse("${server.baseUrl}media/p1.wav?ms=2000")
        val podcast = PodcastDto("p1", uri, "First cast", 3, Date(), null, 2f)
        val exo = GlobalContext.get().get<ExoPlayerManager>().exoPlayer
        val states = mutableListOf<String>()
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { states.add("playing=$isPlaying") }
            override fun onPlaybackStateChanged(state: Int) { states.add("state=$state") }
        })
        val screen = Robolectric.buildActivity(FullPlayerActivity::class.java,
            FullPlayerActivity.createIntent(context, podcast, false, stopAfterLeave = true)).setup()
        val player = screen.get()
        settle()
        player.findViewById<View>(R.id.button).performClick()
        settleClocked()
        assertEquals("p1", exo.currentMediaItem?.mediaId)
        assertEquals(uri, exo.currentMediaItem?.localConfiguration?.uri)
        assertEquals("First cast", exo.currentMediaItem?.mediaMetadata?.title?.toString())
        assertTrue(states.toString(), "playing=true" in states)
        assertTrue(server.received.any { it.method == "GET" && it.path == "/media/p1.wav" })
        // The service's session reports back to the screen's connection: the podcast played through to its end.
        val state = GlobalContext.get().get<MediaSessionConnection>().playbackState.value!!
        assertEquals(PlaybackStateCompat.STATE_STOPPED to 2000L, state.state to state.position)

        player.findViewById<View>(R.id.shuffle_button).performClick()
        settle()
        assertEquals(Player.STATE_IDLE, exo.playbackState)
        screen.pause().stop().destroy()
    }

    /** J77: a podcast opened in the full player while nothing is queued starts playing without a tap on play. */
    @Test
    fun job77_openedPodcastStartsPlaying() {
        signIn()
        val podcast = PodcastDto("p1", Uri.parse("${server.baseUrl}media/p1.wav?ms=2000"), "First cast", 3, Date(), null, 2f)
        val screen = Robolectric.buildActivity(FullPlayerActivity::class.java,
            FullPlayerActivity.createIntent(context, podcast, false, stopAfterLeave = true)).setup()
        settleClocked()
        assertEquals("p1", GlobalContext.get().get<ExoPlayerManager>().exoPlayer.currentMediaItem?.mediaId)
        screen.pause().stop().destroy()
    }
}
