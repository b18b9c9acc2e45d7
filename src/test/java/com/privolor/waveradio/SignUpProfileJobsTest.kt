/*
 * Covers the parts of sign-up that follow the first step, the avatar crop screen, and a streamer
 * page opened from a shared link. Each check drives real activities under Robolectric and follows
 * the screens they start by draining the application's queue of started intents. started() both
 * reads and clears that queue, so a call before an action makes the next call return only the
 * screens that action started. Outcomes are then checked against the server's recorded state:
 * accounts, sticky follows, blocks and received requests. The profile checks share
 * openSharedProfile(), which signs in, resolves the link through the manifest and builds the page
 * it leads to.
 */
package com.privolor.waveradio

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.AuthConfig
import app.report.MessageDialog
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.signin.StickyStreamerListActivity
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.util.crop.WaveUCropActivity
import notify.personal.ui.PersonalNotificationSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.chat
import server.home
import server.homeLive
import server.homeUser
import server.shell
import java.io.File

/** Sign-up's picture, review notice and streamers to follow; the avatar crop screen; a shared profile link, and
 *  following, blocking from that page. */
class SignUpProfileJobsTest : AppTest() {
    /**
     * A getter, so each use fetches the current test's application context.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The screens started since the last call, oldest first. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * A sign-in screen opened as at launch, with its full lifecycle run by setup().
     */
    private fun signUpScreen() =
        Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app, SignInActivity.TYPE_LAUNCH)).setup().get()

    /** The sign-up form of a new account made with the sign-in screen's own button. */
    private fun newAccountForm() = signUpScreen().also {
        // This button makes a brand-new account, and settle waits for it, so the screen is left on
        // its profile form.
        it.findViewById<TextView>(R.id.btn_fb).performClick()
        settle()
    }

    @Test
    fun lineAccountsPictureIsSentAndItsReviewNoticeLeadsOn() {
        val picture = "https://profile.line.example/p/lina.jpg"
        val screen = signUpScreen()
        // Koin's getViewModel looks the model up in the screen's ViewModel store, so the
        // loginState set below is the state the screen observes.
        val model = screen.getViewModel<SignInViewModel> { parametersOf(SignInActivity.TYPE_LAUNCH, screen) }
        // The LINE SDK is a stand-in that never answers: start where SignInFragment takes its token and picture over.
        model.socialLogin(AuthConfig.SocialLoginProvider.Line, "line-token")
            .subscribe({ model.loginState.value = SignInViewModel.LoginState.Success(Uri.parse(picture)) }, {})
        // Lets the social login request and the state change it triggers reach the screen before
        // the profile form is filled in.
        settle()
        completeProfile(screen, "Lina")
        // The picture URL given to the Success state is the avatar_url saved on the new account.
        assertEquals(picture, server.shell.accounts.values.single()["avatar_url"])
        // single() fails unless exactly one MessageDialog is showing; its title shows the string
        // key itself.
        val notice = screen.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        assertEquals("shumei_response_review_dialogtext_title", notice.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        // Drains the queue, so only the screen started by the confirm tap is seen below.
        started()
        notice.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        assertEquals(listOf(MainActivity::class.java.name), started().map { it.component?.className })
    }

    @Test
    fun newAccountFollowsTheOfferedStreamersBeforeMain() {
        // One live on the home feed, by streamer s1; that streamer is the one offered after
        // sign-up.
        server.home.lives.add(homeLive("l1", "Night talk", homeUser("s1", "Sam")))
        val screen = newAccountForm()
        completeProfile(screen, "Alice")
        // A new account with a live streamer available gets the streamer list as its only next
        // screen, before MainActivity.
        val offer = started().single()
        assertEquals(StickyStreamerListActivity::class.java.name, offer.component?.className)
        val list = Robolectric.buildActivity(StickyStreamerListActivity::class.java, offer).setup().get()
        // Lets the list load its streamers before continue is tapped.
        settle()
        list.findViewById<View>(R.id.continue_button).performClick()
        settle()
        // Continuing sends exactly one sticky-follow request, and it holds only s1.
        assertEquals(listOf("s1"), server.shell.stickyFollows.values.single())
        assertEquals(listOf(MainActivity::class.java.name), started().map { it.component?.className })
        list.finish()
    }

    @Test
    fun signUpPictureOpensTheCropScreen() {
        val screen = newAccountForm()
        screen.findViewById<View>(R.id.avatar_add_button).performClick()
        settle()
        // Writes a 40×40 PNG into the cache directory so the picker's result points to a real
        // file.
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The avatar button started a picker for a result; its intent is needed to answer it.
        val pick = shadowOf(screen).nextStartedActivityForResult
        // Answers the picker with the file's Uri, as a gallery would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
        // Picking a picture leads to the crop screen, started for a result.
        val cropIntent = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WaveUCropActivity::class.java.name, cropIntent.component?.className)
        val crop = Robolectric.buildActivity(WaveUCropActivity::class.java, cropIntent).setup().get()
        // uCrop decodes the picture on a background task: wait for it to show.
        val picture = crop.findViewById<ImageView>(R.id.image_view_crop)
        // Settles at most 30 times and stops once the picture has a drawable, so a fast decode
        // costs no extra rounds.
        repeat(30) { if (picture.drawable == null) settle() }
        assertNotNull(picture.drawable)
        // The crop screen stays open, waiting for the user to crop.
        assertFalse(crop.isFinishing)
        crop.finish()
        screen.finish()
    }

    /** Signed in, a link to streamer Sam's page tapped outside the app: the system hands it to the activity that
     *  declares it. */
    private fun openSharedProfile(): PlaylistActivity {
        // The profile link is handled for a signed-in user.
        signIn()
        // Registers user s1, named Sam, so the page's profile request has an answer.
        server.chat.user("s1", "Sam")
        // ACTION_VIEW with CATEGORY_BROWSABLE is how a browser hands a tapped link to the system.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://share-host.example/share_link/s1/")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolution uses the manifest's intent filters; !! fails the test if no activity declares
        // this link.
        val handler = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(DeeplinkActivity::class.java.name, handler.name)
        // Drains the queue so the page started by the link is the only new screen.
        started()
        // setClassName makes the intent explicit for the activity the system resolved.
        Robolectric.buildActivity(DeeplinkActivity::class.java, link.setClassName(app, handler.name)).setup()
        settle()
        // Among the screens the deeplink started, exactly one must be the playlist page.
        val page = started().single { it.component?.className == PlaylistActivity::class.java.name }
        // Settles after setup, so the profile has loaded before any view is read.
        return Robolectric.buildActivity(PlaylistActivity::class.java, page).setup().get().also { settle() }
    }

    @Test
    fun shareLinkFromOutsideOpensTheStreamersPage() {
        val page = openSharedProfile()
        // The name comes from the profile registered for s1.
        assertEquals("Sam", page.findViewById<TextView>(R.id.name_text_view).text.toString())
        page.finish()
    }

    @Test
    fun followedFromTheProfileThenItsNotificationsOpen() {
        val page = openSharedProfile()
        val follow = page.findViewById<TextView>(R.id.follow_btn)
        // The first tap follows the streamer and selects the button.
        follow.performClick()
        settle()
        assertTrue(follow.isSelected)
        // A second tap on a selected button sends no second follow; instead the page opens the
        // personal notification settings, as the two assertions below show.
        follow.performClick()
        settle()
        assertEquals(1, server.received.count { it.method == "POST" && it.path == "/api/v1/users/s1/follow" })
        assertEquals(1, page.supportFragmentManager.fragments.filterIsInstance<PersonalNotificationSettingFragment>().size)
        page.finish()
    }

    @Test
    fun blockedFromTheProfilesMoreMenu() {
        val page = openSharedProfile()
        // The more button opens an AlertDialog whose list includes the block action.
        page.findViewById<View>(R.id.more_btn).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(2), 2, 2) }
        settle()
        // The item at index 2 blocks, so s1 becomes the only blocked user on the server.
        assertEquals(listOf("s1"), server.chat.blocked)
        page.finish()
    }
}
