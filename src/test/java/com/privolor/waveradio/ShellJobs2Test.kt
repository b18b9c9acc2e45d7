/*
 * Robolectric tests that drive the app's sign-in, link, push, start-up pop-up, broadcast-resume
 * and notification-setting flows against a scripted test server. Each test seeds the server's
 * state (accounts, users, lives, config), builds screens through Robolectric, and calls settle()
 * so pending work finishes before anything is checked. Results are read from two places: the
 * requests the server recorded in server.received, and the screens the app asked to start, drained
 * with started(). Since started() drains what it returns, tests call it once before the action
 * under test so that only the screens started by that action remain.
 */
package com.privolor.waveradio

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import app.forceupdate.ForceUpdateDialogFragment
import app.newuser.NewUserGiftDialogFragment
import app.notification.NotificationHandler
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenedResult
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import app.AuthConfig
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.live.pushstream.PushStreamActivity
import com.privolor.waveradio.maintab.follow.FollowListActivity
import com.privolor.waveradio.maintab.follow.FollowListFragment
import com.privolor.waveradio.maintain.AnnouncementActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import notify.personal.ui.PersonalNotificationSettingFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import server.chat
import server.home
import server.homeLive
import server.homeUser
import server.live
import server.maintain
import server.shell

/** Jobs 2, 6, 7, 8, 26 and 51: social sign-in, deep links, push taps, the main screen's start-up pop-ups, resuming
 *  an interrupted broadcast and a followed streamer's notification settings. */
class ShellJobs2Test : AppTest() {
    /**
     * Fetched on each access; every helper uses it for shadowing, intent building and reaching the
     * application's scope.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The screens started since the last call, oldest first. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * The target class name, or null for an intent with no component, so comparing it with a class
     * name fails an assertion rather than throwing.
     */
    private fun Intent.screen() = component?.className

    /**
     * Looks only at the activity's own fragment manager, not child managers. singleOrNull gives
     * null both when no fragment of that type is attached and when two are, so a duplicated dialog
     * reads as absent.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    /**
     * setup() runs create, start and resume; settling afterwards lets the start-up requests and
     * pop-ups finish before a test inspects the screen.
     */
    private fun openMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.getLaunchIntent(app, MainTab.HOME, false)).setup().get()
            .also { settle() }

    /**
     * Not settled, unlike openMain, so a test can grab the view model or click a button before the
     * screen's own requests finish.
     */
    private fun signInScreen() =
        Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app, SignInActivity.TYPE_LAUNCH)).setup().get()

    /** An account that signed up earlier with [credential] ("provider:token"). */
    private fun existingAccount(credential: String, id: String, name: String) {
        // Accounts are keyed by session token and credentials map "provider:token" to that token,
        // so a login with a matching credential resolves to this user.
        server.shell.accounts["token-$id"] = homeUser(id, name)
        server.shell.credentials[credential] = "token-$id"
    }

    // Job 2: the provider's SDK is a stand-in that never answers, so each test starts where the app's own code
    // takes the provider's token over (the chain behind each provider's button).

    @Test
    fun job2_socialSignInWithAnExistingAccountOpensMain() {
        // The credential key matches the provider and token passed to socialLogin below.
        existingAccount("line:line-token", "u7", "Carol")
        val screen = signInScreen()
        val model = screen.getViewModel<SignInViewModel> { parametersOf(SignInActivity.TYPE_LAUNCH, screen) }
        // Drains the screens started during setup, so the final check sees only what the login
        // starts.
        started()
        // The success handler sets loginState to Success, which is the state the assertion below
        // expects to lead to the main screen.
        model.socialLogin(AuthConfig.SocialLoginProvider.Line, "line-token")
            .subscribe({ model.loginState.value = SignInViewModel.LoginState.Success(null) }, {})
        settle()
        // single throws unless exactly one request reached the login path for this provider.
        val login = server.received.single { it.path == "/api/v1/auth/login/line" }
        assertTrue(login.body.contains("line-token"))
        assertEquals(listOf(MainActivity::class.java.name), started().map { it.screen() })
    }

    @Test
    fun job2_deletedAccountIsRestoredWhenConfirmed() {
        existingAccount("facebook:fb-token", "u8", "Dan")
        // Marking the credential as deleted makes the login answer with a restore offer instead of
        // a session.
        server.shell.deleted.add("facebook:fb-token")
        val screen = signInScreen()
        val model = screen.getViewModel<SignInViewModel> { parametersOf(SignInActivity.TYPE_LAUNCH, screen) }
        started()
        model.socialLogin(AuthConfig.SocialLoginProvider.Facebook, "fb-token").subscribe({}, {})
        settle()
        // The offer is a child of one of the screen's fragments, so the top-level search in
        // shown() would not find it.
        val offer = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<GeneralAnnouncementDialogFragment>().single()
        offer.requireView().findViewById<View>(R.id.okButton).performClick()
        settle()
        assertTrue(server.received.any { it.path == "/api/v1/auth/restore/facebook" })
        // Restoring takes the credential back out of the deleted set.
        assertTrue(server.shell.deleted.isEmpty())
        assertEquals(listOf(MainActivity::class.java.name), started().map { it.screen() })
    }

    // Job 6: a share link names a streamer; it opens their page, or the main screen when there is no such streamer.

    private fun openLink(url: String): DeeplinkActivity {
        // setClass makes the VIEW intent explicit so buildActivity starts the link screen while
        // the URL stays as its data.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, DeeplinkActivity::class.java)
        return Robolectric.buildActivity(DeeplinkActivity::class.java, link).setup().get().also { settle() }
    }

    @Test
    fun job6_shareLinkOpensTheStreamersPage() {
        signIn()
        server.chat.user("s1", "Sam")
        started()
        // The path segment after share_link is the user id the server is asked for, as the
        // unknown-streamer case shows with its request for that id.
        val screen = openLink("https://wave.example/share_link/s1/")
        // Other screens may start alongside it; only the one streamer page is checked.
        val page = started().single { it.screen() == PlaylistActivity::class.java.name }
        // The class-less getParcelableExtra overload is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        assertEquals("Sam", page.getParcelableExtra<UserDto>("USER")!!.name)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun job6_linkToAnUnknownStreamerOpensMain() {
        signIn()
        started()
        openLink("https://wave.example/share_link/nobody/")
        // The lookup is still made, so the main screen follows a failed lookup rather than a
        // skipped one.
        assertTrue(server.received.any { it.path == "/api/v2/users/nobody" })
        assertEquals(listOf(MainActivity::class.java.name), started().map { it.screen() })
    }

    @Test
    fun job6_linkWhenMyUserFailsOpensMain() {
        signIn()
        started()
        lateinit var screen: DeeplinkActivity
        // failing makes GET /api/v1/me fail only while the block runs; screen is assigned inside
        // it, hence lateinit.
        failing("GET", "/api/v1/me") { screen = openLink("https://wave.example/share_link/s1/") }
        assertEquals(listOf(MainActivity::class.java.name), started().map { it.screen() })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun job6_linkBeforeTheProfileIsDoneGoesToSignUpWithIt() {
        server.chat.user("s1", "Sam")
        val signUp = signInScreen()
        // The click creates an account whose sign-up is unfinished, so the link has to wait for
        // it.
        signUp.findViewById<TextView>(R.id.btn_fb).performClick() // a new account, its profile not filled in yet
        settle()
        started()
        openLink("https://wave.example/share_link/s1/")
        val next = started().single()
        // The link goes to the sign-up screen, which carries the pending action so it can be
        // carried out once sign-up ends.
        assertEquals(SignInActivity::class.java.name, next.screen())
        @Suppress("DEPRECATION")
        assertEquals("s1", (next.getParcelableExtra<DeeplinkAction>("bundle_key_deeplink_action") as DeeplinkAction.GoPlaylist).streamer.id)
    }

    // Job 7: a tapped push goes through LaunchParser to its screen.

    private fun tapPush(vararg data: Pair<String, String>) {
        // Only getAdditionalData is overridden; every value in it is a string, as the pairs are
        // built.
        val notification = object : OSNotification() {
            override fun getAdditionalData() = JSONObject(mapOf(*data))
        }
        (app as WaveApplication).scope.get<NotificationHandler>().notificationOpened(OSNotificationOpenedResult(notification, null))
        settle()
    }

    @Test
    fun job7_livePushOpensTheRoom() {
        signIn()
        server.home.lives.add(homeLive("l1", "Night talk", homeUser("s1", "Sam")))
        started()
        // The push payload keys are type and live_id, checked only through the screen they lead
        // to.
        tapPush("type" to "1", "live_id" to "l1")
        val deeplink = started().single()
        assertEquals(DeeplinkActivity::class.java.name, deeplink.screen())
        // Robolectric records started activities without launching them, so the link screen that
        // the push produced is built here by hand.
        Robolectric.buildActivity(DeeplinkActivity::class.java, deeplink).setup()
        settle()
        // The room opens over the main screen (a task stack of both).
        val room = started().single { it.screen() == PullStreamActivity::class.java.name }
        // getLiveId reads the room's intent and must return the live id named in the push.
        assertEquals("l1", PullStreamActivity.getLiveId(room))
    }

    @Test
    fun job7_profilePushOpensTheProfile() {
        signIn()
        started()
        tapPush("type" to "6", "user_id" to "s2")
        // Earlier screens may start first; the profile page is the last one.
        val page = started().last()
        assertEquals(PlaylistActivity::class.java.name, page.screen())
        assertEquals("s2", page.getStringExtra("USER_ID"))
    }

    @Test
    fun job7_pushDuringMaintenanceShowsTheAnnouncement() {
        // Seconds, not milliseconds; the window opened a minute ago and closes in an hour, so
        // maintenance is active at tap time.
        val now = System.currentTimeMillis() / 1000
        server.maintain.announcement = mapOf("startTime" to now - 60, "endTime" to now + 3600, "title" to "Down for work", "description" to "Back soon")
        signIn()
        started()
        tapPush("type" to "6", "user_id" to "s2")
        val screens = started().map { it.screen() }
        assertTrue(AnnouncementActivity::class.java.name in screens)
        // During maintenance the announcement replaces the target screen instead of opening
        // alongside it.
        assertTrue(PlaylistActivity::class.java.name !in screens)
    }

    // Job 8: the main screen's start-up pop-ups, one at a time.

    @Test
    fun job8_newAccountIsOfferedTheNewUserGift() {
        signIn()
        server.home.lives.add(homeLive("l1", "Welcome room", homeUser("s1", "Sam")))
        val main = openMain()
        // Opening the main screen grants the gift once on the server.
        assertEquals(1, server.shell.newUserGiftGiven.size)
        started()
        // !! fails the test when the gift dialog is missing or shown twice.
        main.shown<NewUserGiftDialogFragment>()!!.requireView().findViewById<View>(R.id.receive_button).performClick()
        settle()
        assertEquals("l1", PullStreamActivity.getLiveId(started().single { it.screen() == PullStreamActivity::class.java.name }))
    }

    @Test
    fun job8_forceUpdateComesBeforeTheGift() {
        // skipable is true so the update dialog offers the skip button clicked below.
        server.shell.config["forced_update"] = mapOf("title" to "Update now", "description" to "", "image_url" to "", "is_enabled" to true, "skipable" to true)
        signIn()
        server.home.lives.add(homeLive("l1", "Welcome room", homeUser("s1", "Sam")))
        val main = openMain()
        assertNotNull(main.shown<ForceUpdateDialogFragment>())
        assertNull(main.shown<NewUserGiftDialogFragment>())
        // While the update dialog is up the gift is not even requested, not merely hidden.
        assertTrue(server.received.none { it.path == "/api/v1/me/new_user_gift" })
        // Skipping the update lets the next pop-up come.
        main.shown<ForceUpdateDialogFragment>()!!.requireView().findViewById<View>(R.id.btn_skip).performClick()
        settle()
        assertNotNull(main.shown<NewUserGiftDialogFragment>())
    }

    // Job 26: a broadcast left on air is offered back when the main screen opens.

    /** The signed-in user's live "l9", left on air; the user has a picture, as a streamer needs. */
    private fun interruptedLive() {
        // single holds because signIn leaves exactly one account.
        val me = server.shell.accounts.values.single()
        // Sets the picture on the server's account map; fetchMyUser then reloads the cached user
        // so the app sees it.
        me["avatar_url"] = "${server.baseUrl}files/me.jpg"
        (app as WaveApplication).scope.get<app.login.UserRepository>().fetchMyUser().subscribe({}, {})
        server.home.lives.add(homeLive("l9", "My show", me))
        // Keyed by the user's id, so the server reports l9 as this user's interrupted live.
        server.shell.interruptedLives[me["id"] as String] = "l9"
        settle()
    }

    @Test
    fun job26_interruptedBroadcastIsResumed() {
        signIn()
        interruptedLive()
        // The broadcast screen needs microphone access to go on; the declining test never reaches
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        started()
        val main = openMain()
        main.shown<GeneralAnnouncementDialogFragment>()!!.requireView().findViewById<View>(R.id.okButton).performClick()
        settle()
        val push = started().single { it.screen() == PushStreamActivity::class.java.name }
        // The STATE extra is checked only through its string form containing the live id.
        assertTrue(push.extras!!.get("STATE").toString().contains("l9"))
        // The broadcast screen it opens tells the server the live goes on
        val screen = Robolectric.buildActivity(PushStreamActivity::class.java, push).setup()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/l9/resumeStream" })
        // Tearing the broadcast screen down keeps it from outliving the test.
        screen.pause().stop().destroy()
    }

    @Test
    fun job26_declinedBroadcastIsEnded() {
        signIn()
        interruptedLive()
        val main = openMain()
        main.shown<GeneralAnnouncementDialogFragment>()!!.requireView().findViewById<View>(R.id.skipTextView).performClick()
        settle()
        assertTrue("l9" in server.live.endedLives)
        // Exactly one DELETE is sent, and its reason query parameter must be "11".
        assertEquals("11", server.received.single { it.method == "DELETE" }.query["reason"])
    }

    // Job 51: a followed streamer's notifications. The followings list opens the sheet from a row's button (its
    // list shows no rows here: its layout has no layout manager), so the sheet is opened over it as that button does.

    /** The sheet's Compose nodes, after letting its frames run. */
    private fun View.composeNodes(): List<SemanticsNode> = when (this) {
        is ViewRootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeNodes() }
        else -> emptyList()
    }

    private fun PersonalNotificationSettingFragment.nodes(): List<SemanticsNode> {
        // Ten idles of 50 ms advance the main looper by half a second so Compose frames and
        // recompositions run before nodes are read.
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        // The sheet is a dialog, so its Compose root sits under the dialog window's decor view,
        // not the activity's.
        return requireDialog().window!!.decorView.composeNodes()
    }

    /** Taps what holds [node] (the node itself or the nearest clickable around it). */
    private fun tap(node: SemanticsNode) {
        // Walks up from the node through its parents; first throws if none has a click action, and
        // the action is invoked directly instead of via a touch.
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * Exact match on any text of a node in the unmerged tree; throws NoSuchElementException when
     * no node shows it.
     */
    private fun List<SemanticsNode>.text(text: String) =
        first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }

    private fun openNotificationSettings(): PersonalNotificationSettingFragment {
        signIn()
        // Both the user's connections and the followings list mark the user as followed, so the
        // sheet and the unfollow path agree.
        server.chat.user("s1", "Sam")["connections"] = listOf(UserDto.USER_CONNECTION_FOLLOWING)
        server.chat.followings.add("s1")
        // Requires the sign-in above; !! fails otherwise.
        val me = (app as WaveApplication).scope.get<app.login.UserRepository>().currentUser!!
        val list = Robolectric.buildActivity(FollowListActivity::class.java,
            FollowListActivity.createIntent(app, me, FollowListFragment.ListType.Followings)).setup().get()
        // test() subscribes a TestObserver; settling lets the request finish so exactly one user
        // has been emitted.
        val sam = GlobalContext.get().get<UserRepository>().getUserById("s1").test().also { settle() }.values().single()
        // Shown on the list screen's fragment manager with the fetched user, as the row's button
        // would show it.
        PersonalNotificationSettingFragment.newInstance(sam).show(list.supportFragmentManager, "PersonalNotify")
        settle()
        // Opening the sheet loads the streamer's current notification settings from the server.
        assertTrue(server.received.any { it.path == "/api/v1/users/s1/notification" })
        return list.shown<PersonalNotificationSettingFragment>()!!
    }

    @Test
    fun job51_streamersNotificationsTurnedOff() {
        val sheet = openNotificationSettings()
        tap(sheet.nodes().text("followingset_main_text_nopn"))
        // After turning notifications off, every per-kind setting stored for the user equals 2.
        assertEquals(setOf(2), server.shell.personalNotify["s1"]!!.values.toSet())
    }

    @Test
    fun job51_oneKindTurnedOffAlone() {
        val sheet = openNotificationSettings()
        tap(sheet.nodes().text("followingset_main_text_customizepn"))
        // The last toggle in the customised list is the one flipped.
        tap(sheet.nodes().last { SemanticsProperties.ToggleableState in it.config })
        val details = server.shell.personalNotify["s1"]!!
        // Only the flipped kind changes to 2 while another kind keeps 1.
        assertEquals(2, details.values.last())
        assertTrue(1 in details.values)
    }

    @Test
    fun job51_unfollowConfirmed() {
        val sheet = openNotificationSettings()
        tap(sheet.nodes().text("followingset_main_btn_unfollow"))
        // Called only for its looper idling, so the confirmation dialog is composed before
        // getLatestDialog reads it.
        sheet.nodes()
        tap(ShadowDialog.getLatestDialog().window!!.decorView.composeNodes().text("unfollowpage_btn_unfollow"))
        // The failure message lists every recorded request to show what was sent instead.
        assertTrue(server.received.map { "${it.method} ${it.path}" }.toString(), "s1" !in server.chat.followings)
    }
}
