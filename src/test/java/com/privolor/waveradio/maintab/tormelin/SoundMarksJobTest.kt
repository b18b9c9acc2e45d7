package com.privolor.waveradio.maintab.tormelin

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.homeUser
import server.posts
import server.soundMark
import java.time.Duration

/** J57: the SOUND_MARK tab shows a card for each published sound mark the server gives. */
class SoundMarksJobTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The Compose texts and descriptions on the screen, after a measure and layout pass (Robolectric draws no frames). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun shown(view: View) = roots(view).flatMap { root ->
        println("pending measure/layout: ${root.hasPendingMeasureOrLayout}")
        root.measureAndLayoutForTest()
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).mapNotNull {
            it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text }
                ?: it.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()
        }
    }.also { println("shown: $it") }

    @Test
    fun job57_soundMarkTabShowsCards() {
        server.posts.soundMarks.add(soundMark("m1", homeUser("u1", "Alice")).apply { this["like"] = mapOf("number" to 7, "is_liked" to false) })
        server.posts.soundMarks.add(soundMark("m2", homeUser("u2", "Bob")).apply { this["comment"] = mapOf("number" to 5, "is_commented" to false) })
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.getLaunchIntent(context, MainTab.SOUND_MARK, false)).setup().get()
        activity.selectTabFromOutside(MainTab.SOUND_MARK)
        idle()
        assertTrue(server.received.any { it.path == "/api/v1/soundmarks" && it.query["order"] == "latest" })
        val shown = shown(activity.window.decorView)
        assertEquals(shown.toString(), 2, shown.count { it == "cover" })
        assertTrue(shown.toString(), "7" in shown && "5" in shown)
    }
}
