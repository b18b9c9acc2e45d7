package com.privolor.waveradio.maintab.tormelin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SingleScreenActivity
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.voiceintro.VoiceRecorder
import app.util.getLocalizedString
import org.koin.core.context.GlobalContext
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.homeUser
import server.shell
import app.report.MessageDialog
import tormelin.creation.CreateTormeLinDialogFragment
import server.posts
import server.soundMark
import java.time.Duration

/** The sound marks' jobs: J57 browsing the SOUND_MARK tab, J58 recording one from a template, J60 commenting on one.
 *  Each test closes the screens it opened, so no composition or animation of it runs on into the tests after it. */
class SoundMarksJobTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val screens = mutableListOf<ActivityController<out Activity>>()

    private fun idle() = settleWith(20, 50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun <T : Activity> open(controller: ActivityController<T>): T = controller.setup().get().also { screens += controller; idle() }

    @After
    fun closeScreens() {
        screens.asReversed().forEach { it.pause().stop().destroy() }
        idle()
    }

    /** The screen's window and its dialogs' windows. */
    private fun roots(activity: FragmentActivity): List<View> = listOf(activity.window.decorView) + dialogs(activity.supportFragmentManager)

    private fun dialogs(fm: FragmentManager): List<View> = fm.fragments.flatMap { f ->
        listOfNotNull((f as? DialogFragment)?.dialog?.window?.decorView) + dialogs(f.childFragmentManager)
    }

    /** The Compose nodes on the screen, after a measure and layout pass (Robolectric draws no frames). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(view: View, merged: Boolean = false): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> { view.measureAndLayoutForTest(); view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it), merged) }
        else -> emptyList()
    }

    /** Taps the [n]th Compose element whose text or description is [label]. */
    private fun tap(activity: FragmentActivity, label: String, n: Int = 0) {
        roots(activity).flatMap { nodes(it, merged = true) }.filter { it.label() == label && SemanticsActions.OnClick in it.config }
            .also { assertTrue("$label in ${shown(activity)}", it.size > n) }[n]
            .config[SemanticsActions.OnClick].action!!()
        idle()
    }

    private fun SemanticsNode.label() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString().orEmpty()

    private fun shown(activity: FragmentActivity) = roots(activity).flatMap { nodes(it) }.map { it.label() }

    /** J57: the SOUND_MARK tab shows a card for each published sound mark the server gives. */
    @Test
    fun job57_soundMarkTabShowsCards() {
        server.posts.soundMarks.add(soundMark("m1", homeUser("u1", "Alice")).apply { this["like"] = mapOf("number" to 7, "is_liked" to false) })
        server.posts.soundMarks.add(soundMark("m2", homeUser("u2", "Bob")).apply { this["comment"] = mapOf("number" to 5, "is_commented" to false) })
        val activity = openSoundMarkTab()
        assertTrue(server.received.any { it.path == "/api/v1/soundmarks" && it.query["order"] == "latest" })
        val shown = shown(activity)
        assertEquals(shown.toString(), 2, shown.count { it == "cover" })
        assertTrue(shown.toString(), "7" in shown && "5" in shown)
    }

    /** Opens sound mark m1 from its link and taps its comment button; returns the screen and the comments' window. */
    private fun openComments(): Pair<FragmentActivity, View> {
        val activity = open(Robolectric.buildActivity(SingleScreenActivity::class.java,
            SingleScreenActivity.createIntent(context, SingleScreenActivity.Type.TormeLin("m1"))))
        tap(activity, "socialItem", 1)
        return activity to roots(activity).last()
    }

    private fun send(comments: View, text: String) {
        comments.findViewById<EditText>(R.id.input).setText(text)
        comments.findViewById<View>(R.id.sendButton).performClick()
        idle()
    }

    /** J60: the comment button of an opened sound mark opens its comments; a comment typed and sent reaches the
     *  server and shows in the list. */
    @Test
    fun job60_commentOnSoundMark() {
        server.posts.soundMarks.add(soundMark("m1", homeUser("u1", "Alice")))
        signIn()
        val (activity, comments) = openComments()
        assertTrue(server.received.any { it.method == "GET" && it.path == "/api/v1/comments/soundmark/m1" })
        send(comments, "Lovely voice")
        assertEquals("Lovely voice", server.posts.comments["soundmark/m1"]?.single()?.get("content"))
        assertTrue(shown(activity).toString(), "Lovely voice" in shown(activity))
    }

    /** J60 rule: a user whose comments are muted is told so in a notice, and no comment is added. */
    @Test
    fun mutedUserCannotComment() {
        server.posts.soundMarks.add(soundMark("m1", homeUser("u1", "Alice")))
        signIn()
        server.posts.mutedUsers += server.shell.accounts.values.single()["id"] as String
        val (activity, comments) = openComments()
        send(comments, "Lovely voice")
        assertTrue(server.posts.comments.isEmpty())
        assertEquals(listOf("tormelin_enable_post_comment_title"), notices(activity))
    }

    /** The titles of the notices (MessageDialog) the screen shows. */
    private fun notices(activity: FragmentActivity): List<String?> {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager).filterIsInstance<MessageDialog>().map { MessageDialog.getData(it.requireArguments())?.titleI18n }
    }

    private fun openSoundMarkTab(): MainActivity {
        signIn()
        val activity = open(Robolectric.buildActivity(MainActivity::class.java, MainActivity.getLaunchIntent(context, MainTab.SOUND_MARK, false)))
        activity.selectTabFromOutside(MainTab.SOUND_MARK)
        idle()
        return activity
    }

    /** J58: the tab bar's sound-mark button opens the maker; a template chosen, a take recorded (the shadow recorder
     *  writes no sound, so the test puts bytes in its file) and made goes to storage and becomes a sound mark. */
    @Test
    fun job58_recordSoundMarkFromTemplate() {
        // Animations off, as a phone's settings can set them: the record button's pulse would otherwise move the clock
        // on without end.
        Settings.Global.putFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        server.posts.templates.add(mapOf("id" to "t1", "video_url" to "http://localhost/t1.mp4", "cover_url" to "http://localhost/t1.jpg"))
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = openSoundMarkTab()
        activity.findViewById<View>(R.id.share_icon).performClick()
        idle()
        assertTrue(server.received.any { it.path == "/api/v1/soundmarks/templates" })
        tap(activity, getLocalizedString(context, "tormelin_make_next_step"))
        tap(activity, "recordBtn")
        tap(activity, "recordBtn")
        File(GlobalContext.get().get<VoiceRecorder>().outputPath!!).writeBytes(ByteArray(64) { it.toByte() })
        tap(activity, getLocalizedString(context, "tormelin_make_readytodo"))
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/storage" })
        val mark = server.posts.soundMarks.single()
        assertEquals("generated", mark["state"])
        assertEquals("http://localhost/t1.mp4", mark["video_url"])
    }

    /** J58 rule: when the server refuses a new sound mark (the day's limit reached), the button shows the limit notice
     *  and no maker opens. */
    @Test
    fun refusedSoundMarkShowsLimit() {
        server.posts.creationRefusal = "ERR_TORMELIN_GENERATOR_DAILY_RATE_LIMITED"
        val activity = openSoundMarkTab()
        activity.findViewById<View>(R.id.share_icon).performClick()
        idle()
        assertEquals(listOf("tormelin_daily_limit_title"), notices(activity))
        assertTrue(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.none { it is CreateTormeLinDialogFragment })
    }
}
