package com.privolor.waveradio.media

import android.content.DialogInterface
import android.net.Uri
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.media3.MediaSessionConnection
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.home
import server.shell
import java.util.Date

/** J77 the full player and J78 my podcasts. */
@Config(qualifiers = "w400dp-h3000dp")
class PodcastJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun play(id: String, title: String) = mutableMapOf<String, Any?>("id" to id, "url" to "${server.baseUrl}media/$id.wav?ms=2000",
        "title" to title, "all_viewer_count" to 3, "created_at" to 1_700_000_000L, "author" to server.shell.accounts.values.single(), "duration" to 2.0)

    /** J77: the full player shows the podcast; opened to stop after leaving, its close button stops playback and
     *  returns RESULT_OK. (Play is pressed too, but Robolectric's MediaController doesn't pass transport commands on
     *  to the app's media session, so ExoPlayer isn't reached here.) */
    @Test
    fun job77_playerShowsPodcastAndCloseStops() {
        signIn()
        val podcast = PodcastDto("p1", Uri.parse("${server.baseUrl}media/p1.wav?ms=2000"), "First cast", 3, Date(), null, 2f)
        val player = Robolectric.buildActivity(FullPlayerActivity::class.java,
            FullPlayerActivity.createIntent(context, podcast, false, stopAfterLeave = true)).setup().get()
        settle()
        assertTrue(texts(player.window.decorView).toString(), "First cast" in texts(player.window.decorView))
        assertTrue(GlobalContext.get().get<MediaSessionConnection>().connected.value == true)
        player.findViewById<View>(R.id.button).performClick()
        settle()
        player.findViewById<View>(R.id.shuffle_button).performClick()
        settle()
        assertTrue(player.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
    }

    /** J78: deleting one of my podcasts asks first; cancelling sends nothing and keeps both listed. */
    @Test
    fun job78_deleteCancelledKeepsPodcast() {
        signIn()
        server.home.plays.add(play("p1", "First cast"))
        server.home.plays.add(play("p2", "Second cast"))
        val my = openMyPage()
        (find(my.window.decorView, "settings_tab_replay")!!.parent as View).performClick() // the tab view takes the tap itself
        // A loaded machine may take longer than one settle to list the server's podcasts.
        var row: View? = null
        for (attempt in 1..10) {
            settle()
            row = find(my.window.decorView, "Second cast")
            if (row != null) break
        }
        while (row != null && row.findViewById<View>(R.id.more_button) == null) row = row.parent as? View
        row!!.findViewById<View>(R.id.more_button).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(1), 1, 1) }
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertFalse(server.received.any { it.method == "DELETE" })
        assertEquals(listOf("p1", "p2"), server.home.plays.map { it["id"] })
        assertTrue(texts(my.window.decorView).containsAll(listOf("First cast", "Second cast")))
    }
}
