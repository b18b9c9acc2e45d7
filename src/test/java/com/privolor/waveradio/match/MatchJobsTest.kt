/*
 * Drives the sign-up, swipe, voice bottle and daily match screens under Robolectric against the
 * in-process test server, then checks both the server's recorded state and what the screens show.
 * Each test first signs up through the real sign-in view model and registers that account as the
 * chat server's user, because the server's match and bottle answers are keyed on that id. Screens
 * are opened fully set up, and every click and open is followed by a settle of the main looper, so
 * server replies land before the asserts run. The recorded request list is passed as the failure
 * message, so a failing assert shows which calls were made.
 */
package com.privolor.waveradio.match

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pushstream.pushsetting.HintDialog
import com.privolor.waveradio.maintab.voicebottle.VoiceBottleActivity
import com.privolor.waveradio.message.chatroomlist.ChatRoomListActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.util.dialog.GenderDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import server.chat
import server.posts
import server.shell
import java.time.Duration
import com.privolor.waveradio.testing.views

/** The swipe cards (J45), the voice bottle (J46) and the daily match (J47), from the app's own screens. */
class MatchJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun settle() = settleClocked()

    /**
     * Builds the activity through create, start and resume, then settles so its first requests
     * have returned before the test reads its views.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(context, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /**
     * Formats each recorded request as "METHOD path", e.g. "POST /api/v1/match", so tests can
     * check for a call with a plain string.
     */
    private fun calls() = server.received.map { "${it.method} ${it.path}" }

    private fun click(view: View) {
        // Moves the clock 2 s forward first, so a click that comes soon after the last one still
        // passes the throttled click listeners.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        settle()
    }

    /**
     * Walks the fragment tree depth-first: for a host fragment A holding dialog B it returns [A,
     * B], so dialogs shown from child managers are found too.
     */
    private fun fragments(fragments: List<Fragment>): List<Fragment> =
        fragments + fragments.flatMap { fragments(it.childFragmentManager.fragments) }

    /** Signs up as "Me" with [gender] (0: not told) through the app and makes that account the chat server's user. */
    private fun signedIn(gender: Int = 1) {
        val signUp = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // The sign-in view model takes these two parameters from Koin; the activity is never
        // closed by this helper.
        val model = signUp.getViewModel<SignInViewModel> { parametersOf(0, signUp) }
        model.requestAccountSignIn().also { settle() }
        model.register("Me", null, gender, null).also { settle() }
        // single() throws unless the sign-up left exactly one account on the server.
        val me = server.shell.accounts.values.single()
        // The chat server answers as this user, so rooms, skips and reports are recorded against
        // the signed-up account.
        server.chat.meId = me["id"] as String
        server.chat.users[server.chat.meId] = me
    }

    /** J45: the Swipe tab loads the voice cards, then the first card's user, and shows the guide hint once. */
    @Test
    fun swipeTabShowsFirstCardWithHint() {
        signedIn()
        // The bottle queue order decides the first card: u1 here.
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); voiceBottleUsers.addAll(listOf("u1", "u2")) }
        val screen = open(MainActivity::class.java, MainActivity.newIntent(context, null, false))
        screen.selectTabFromOutside(MainTab.SWIPE)
        settle()
        // The first card's user is fetched by id, so the request for u1 proves the queue was read
        // in order.
        assertTrue(calls().toString(), "GET /api/v2/voicebottle/users/u1" in calls())
        val shown = fragments(screen.supportFragmentManager.fragments)
        assertTrue(shown.toString(), shown.any { it is HintDialog })
    }

    /** J46: reporting the top card in the voice bottle reports that user and skips them, and says so. */
    @Test
    fun voiceBottleReportsAndSkipsUser() {
        signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); voiceBottleUsers.addAll(listOf("u1", "u2")) }
        val screen = open(VoiceBottleActivity::class.java, VoiceBottleActivity.createIntent(context, false, null))
        // Only the shown report button counts, since more than one card's view can carry the same
        // id.
        click(views(screen.window.decorView).first { it.id == R.id.report_button && it.isShown })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)
        settle()
        // Reporting also skips the user, so both the skip list and the report carry u1.
        assertEquals(calls().toString(), listOf("u1"), server.chat.skipped)
        assertEquals("u1", server.posts.reports.single()["reported_user_id"])
        assertEquals(screen.getString(R.string.toast_reported), ShadowToast.getTextOfLatestToast())
    }

    /** J47: a user who never told their gender is asked for it before joining; then the chat button opens the chat list. */
    @Test
    fun dailyMatchAsksGenderThenSignsUp() {
        signedIn(gender = 0)
        val screen = open(DailyMatchActivity::class.java)
        val start = screen.findViewById<TextView>(R.id.startBtn)
        click(start)
        // With gender 0 the start button opens the gender dialog instead of joining; it must be
        // the only one.
        val dialog = fragments(screen.supportFragmentManager.fragments).filterIsInstance<GenderDialogFragment>().single()
        val dialogViews = views(dialog.requireView())
        // Nothing is joined while the question is still open.
        assertEquals("0", server.chat.matchStatus)
        click(dialogViews.filterIsInstance<RadioButton>()[0])
        click(dialogViews.first { it.id == R.id.okButton })
        // Picking the first radio button stores gender 2 on the account.
        assertEquals(2, server.shell.accounts.values.single()["gender"])
        // The join follows the gender answer without a second tap on start.
        assertEquals(calls().toString(), "1", server.chat.matchStatus)
        assertEquals(screen.getString(R.string.dailymatch_btn_applied), start.text.toString())
        click(screen.findViewById(R.id.chatButton))
        assertEquals(ChatRoomListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    /** J47: a closed match counts down to the next day; joining it anyway is refused and the error is shown. */
    @Test
    fun closedDailyMatchCountsDownAndRefusesSignUp() {
        signedIn()
        // Status "2" makes the screen show the closed match with its countdown.
        server.chat.matchStatus = "2"
        val screen = open(DailyMatchActivity::class.java)
        val start = screen.findViewById<TextView>(R.id.startBtn)
        assertTrue(start.text.toString(), start.text.endsWith(screen.getString(R.string.dailymatch_btn_countdown)))
        click(start)
        // The button still posts the join; the server refuses it, so the status stays "2" and the
        // error appears as a toast.
        assertTrue(calls().toString(), "POST /api/v1/match" in calls())
        assertEquals("2", server.chat.matchStatus)
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    /** J47: closing the gender question without an answer leaves the match unjoined. */
    @Test
    fun dailyMatchNotJoinedWhenGenderCancelled() {
        signedIn(gender = 0)
        val screen = open(DailyMatchActivity::class.java)
        click(screen.findViewById(R.id.startBtn))
        val dialog = fragments(screen.supportFragmentManager.fragments).filterIsInstance<GenderDialogFragment>().single()
        click(views(dialog.requireView()).first { it.id == R.id.cancelButton })
        // Cancelling must leave the join request unsent and the button in its enabled label.
        assertTrue(calls().toString(), "POST /api/v1/match" !in calls())
        assertEquals("0", server.chat.matchStatus)
        assertEquals(screen.getString(R.string.dailymatch_btn_enabled), screen.findViewById<TextView>(R.id.startBtn).text.toString())
    }
}
