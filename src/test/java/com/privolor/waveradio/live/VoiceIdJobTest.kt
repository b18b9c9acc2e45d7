package com.privolor.waveradio.live

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.game.voiceidentify.VoiceIdContainerActivity
import com.privolor.waveradio.maintab.view.banner.BannerView
import com.privolor.waveradio.message.chatroomlist.ChatRoomListActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import server.home
import server.shell
import com.privolor.waveradio.testing.views

/** J79: the voice-identify mini game, opened from a banner of its action type, shows the server's result. */
class VoiceIdJobTest : AppTest() {
    /** Signs in (with a recorded voice intro, unless [intro] is false) and returns the user's id. */
    private fun signedIn(intro: Boolean = true): String {
        signIn()
        val me = server.shell.accounts.values.single()
        if (intro) me["voice_intro_url"] = "${server.baseUrl}files/intro.wav"
        return me["id"] as String
    }

    /** Clicks a banner of action type 999 on the chat list, then runs the screen it starts (its endless scrolling
     *  background held still): the controller, for the test to destroy. */
    private fun openFromBanner(): ActivityController<VoiceIdContainerActivity> {
        server.home.banners.add(mapOf("id" to "b1", "image_url" to "", "media_url" to "", "action_type" to "999",
            "started_at" to 1_700_000_000L, "ended_at" to 4_000_000_000L))
        val list = Robolectric.buildActivity(ChatRoomListActivity::class.java).setup().also { settleClocked() }
        val banner = views(list.get().window.decorView).filterIsInstance<BannerView>().single()
        views(banner).filterIsInstance<RecyclerView>().single().getChildAt(0).performClick()
        val started = shadowOf(list.get()).nextStartedActivity
        list.pause().stop().destroy()
        assertEquals(VoiceIdContainerActivity::class.java.name, started.component?.className)
        ShadowChoreographer.setPaused(true)
        ShadowToast.reset()
        val controller = Robolectric.buildActivity(VoiceIdContainerActivity::class.java, started).setup()
        // Wait for the result or the error with the clock moving on: the held choreographer draws only then, and a
        // pending draw holds back the main thread's posts, the server's answer among them.
        repeat(10) {
            settleClocked()
            if (shareButton(controller.get()).visibility == View.VISIBLE || ShadowToast.getLatestToast() != null) return controller
        }
        return controller
    }

    private fun shareButton(screen: VoiceIdContainerActivity): TextView = screen.findViewById(R.id.share_button)

    /** The link the share button hands to the share sheet. */
    private fun sharedText(screen: VoiceIdContainerActivity): String? {
        shareButton(screen).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
    }

    @Test
    fun bannerOpensVoiceIdentifyResult() {
        val me = signedIn()
        val controller = openFromBanner()
        try {
            val screen = controller.get()
            assertTrue(server.received.any { it.path == "/api/v1/me/voiceidentify" })
            assertEquals(View.VISIBLE, shareButton(screen).visibility)
            assertEquals(screen.getLocalizedString("voiceidentify_share"), shareButton(screen).text.toString())
            assertEquals("${server.baseUrl}share/voiceidentify/$me", sharedText(screen))
        } finally {
            controller.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
    }

    /** The config's voice-portrait banner flag picks the portrait test instead. */
    @Test
    fun portraitFlagShowsVoicePortrait() {
        server.shell.config["voiceportrait"] = mapOf("icon" to false, "banner" to true)
        val me = signedIn()
        val controller = openFromBanner()
        try {
            assertTrue(server.received.none { it.path == "/api/v1/me/voiceidentify" })
            assertEquals("${server.baseUrl}share/voiceportrait/$me", sharedText(controller.get()))
        } finally {
            controller.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
    }

    /** A user with no voice intro is refused: the usual error toast, and nothing to share. */
    @Test
    fun refusedResultShowsErrorToast() {
        signedIn(intro = false)
        val controller = openFromBanner()
        try {
            val screen = controller.get()
            assertEquals(screen.getLocalizedString("toast_errortryagain"), ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, shareButton(screen).visibility)
        } finally {
            controller.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
    }
}
