/*
 * Drives the main screen and the screens it opens under Robolectric against a fake server,
 * checking which screens taps start, which dialogs show and what lists display. Each test sets
 * server data and config before signing in and opening, since the screens read them on start.
 * Helpers record built activities for teardown, drain the queue of started intents, find fragments
 * through nested managers, and tap views by their shown text. Robolectric only records started
 * activities, so a test opens the recorded intent itself to go on.
 */
package com.privolor.waveradio

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import admin.ui.ProfileFragment
import app.ui.binding.PlayerScreenBinding
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import liveroom.admin.option.AdminOptionDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import app.analytics.EventsDialogFragment
import app.forum2.ForumFragment
import app.home2.LiveHomeFragment
import app.home2.LiveSortDialogFragment
import app.home2.TagStreamerFragment
import app.newuser.NewUserGiftDialogFragment
import app.ui.binding.ActivityMainBinding
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.api.message.EventLogRequestBody
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.live.pushstream.PushStreamActivity
import com.privolor.waveradio.maintab.daily.DailyMissionActivity
import com.privolor.waveradio.maintab.followinglives.FollowingLivesActivity
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.maintab.setting.SettingActivity
import com.privolor.waveradio.maintab.setting.DeletionCompleteDialog
import com.privolor.waveradio.maintab.view.banner.BannerView
import com.privolor.waveradio.match.DailyMatchActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.testing.texts
import com.privolor.waveradio.testing.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.chat
import server.home
import server.homeLive
import server.homeUser
import server.shell
import terms.TermsOfUseDialogFragment

/** The main screen as a new user meets it (issue 19): the start tab, the tab bar's buttons, My page from each tab, the
 *  home's banners, followed lives, tag streamers and sort sheet, and the start-up pop-ups. A tall screen lays out
 *  every list row. */
@Config(qualifiers = "w400dp-h3000dp")
class MainScreenJobsTest : AppTest() {
    /**
     * A getter, so each use reads the application context afresh.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every controller built, so closeScreens can tear each one down.
     */
    private val built = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        // The newest screen is closed first; ones already destroyed are skipped.
        built.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        settle()
    }

    /**
     * setup runs the activity through create, start, resume and visible; the controller is
     * recorded before settleClocked runs.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { built.add(it) }.get().also { settleClocked() }

    /** The main screen as sign-up opens it: no tab asked for. */
    private fun openMain(tab: MainTab? = null) = open(MainActivity::class.java, MainActivity.getLaunchIntent(app, tab, true))

    /** The screens started since the last call, oldest first. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Null for an intent with no component.
     */
    private fun Intent.screen() = component?.className

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        // Depth first, each fragment before those in its child manager.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager)
    }

    private inline fun <reified T : Fragment> FragmentActivity.shown(): List<T> = fragments(this).filterIsInstance<T>()

    /**
     * The fragment currently in the tab container.
     */
    private fun MainActivity.tabFragment() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * binding is cast to the main screen's binding to reach its tab bar.
     */
    private fun MainActivity.tabBar() = (binding as ActivityMainBinding).tabBar

    /** Taps what shows [text] under [root]: the nearest view up from it that takes clicks. */
    private fun tap(root: View, text: String) {
        // The first visible TextView whose text matches exactly; the error lists every text found.
        var view: View? = views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
            ?: error("no \"$text\" in ${texts(root)}")
        // Climbs parents until one has a click listener; if none does, view ends null and the !!
        // throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        settleClocked()
    }

    /**
     * A dialog's views live in its own window, not under the activity's decor view.
     */
    private fun Fragment.dialogRoot() = (this as androidx.fragment.app.DialogFragment).requireDialog().window!!.decorView

    @Test
    fun startTabIsShownThroughTheTabSelection() {
        signIn()
        // No tab asked for opens home; asking for FORUM opens the forum.
        assertTrue(openMain().tabFragment() is LiveHomeFragment)
        assertTrue(openMain(MainTab.FORUM).tabFragment() is ForumFragment)
    }

    @Test
    fun tabBarButtonsOpenGoLiveDailyMissionsAndTheThemeLive() {
        server.shell.config["features"] = mapOf("vip_group" to false, "auth_twitter" to false, "live_theme_room" to true)
        server.shell.config["live_theme_room"] = mapOf("themes" to listOf(mapOf("id" to "theme-1", "icon_url" to "")))
        signIn()
        // The account's avatar is set after sign-in, then the user is fetched again; errors are
        // swallowed by the empty handler.
        server.shell.accounts.values.single()["avatar_url"] = "${server.baseUrl}files/me.jpg"
        (app as WaveApplication).scope.get<app.login.UserRepository>().fetchMyUser().subscribe({}, {})
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val bar = openMain().tabBar().bar
        // Drains the starts caused by opening, so only the buttons' starts are checked.
        started()
        for (button in listOf(R.id.progress_frame, R.id.info_row, R.id.cover_image)) {
            bar.findViewById<View>(button).performClick()
            settle()
        }
        val screens = started()
        // Compared as a set, so the order of starts does not matter.
        assertEquals(setOf(PushStreamActivity::class.java.name, DailyMissionActivity::class.java.name, PullStreamActivity::class.java.name),
            screens.map { it.screen() }.toSet())
        // The theme id from config is the live id passed to the pull stream.
        assertEquals("theme-1", PullStreamActivity.getLiveId(screens.single { it.screen() == PullStreamActivity::class.java.name }))
    }

    @Test
    fun myPageOpensFromEachTabsAvatar() {
        signIn()
        val main = openMain()
        // The tab bar's only RecyclerView holds the tab titles.
        val tabs = views(main.tabBar()).filterIsInstance<RecyclerView>().single()
        for (title in listOf("tab_home_forum", "maintab_chat_500", "maintab_meet_500", "circle_title", "maintab_tormelin")) {
            tap(tabs, title)
            // Drains the start from switching tabs, so only the avatar's start is checked.
            started()
            main.findViewById<View>(R.id.avatar_image).performClick()
            settle()
            // The tab title is the assertion message, naming the tab that failed.
            assertEquals(title, listOf(MyActivity::class.java.name), started().map { it.screen() })
        }
    }

    /** Taps the home list's banner (the server's only one, placed after the lives' first row) and returns the screens
     *  it started. */
    private fun tapHomeBanner(banner: Map<String, Any?>): List<Intent> {
        // The fixed id, image and time fields are added to the caller's map; on a clash the
        // right-hand map wins.
        server.home.banners.add(banner + mapOf("id" to "b1", "image_url" to "", "media_url" to "",
            "started_at" to 1_700_000_000L, "ended_at" to 4_000_000_000L))
        server.home.lives.add(homeLive("l1", "Morning talk", homeUser("s1", "Alice")))
        server.home.lives.add(homeLive("l2", "Night songs", homeUser("s2", "Bob")))
        signIn()
        val main = openMain()
        // Only a shown BannerView is taken.
        val bannerView = views(main.window.decorView).filterIsInstance<BannerView>().first { it.isShown }
        started()
        // The banner list's first child is tapped.
        views(bannerView).filterIsInstance<RecyclerView>().single().getChildAt(0).performClick()
        settle()
        return started()
    }

    @Test
    fun homeBannerOpensTheStreamersPage() {
        val screens = tapHomeBanner(mapOf("action_type" to "4", "user_id" to "s1"))
        assertEquals(listOf(PlaylistActivity::class.java.name), screens.map { it.screen() })
        // The banner's user id reaches the page as the USER_ID extra.
        assertEquals("s1", screens.single().getStringExtra("USER_ID"))
    }

    @Test
    fun dailyMatchBannerOpensTheDailyMatch() {
        assertEquals(listOf(DailyMatchActivity::class.java.name), tapHomeBanner(mapOf("action_type" to "998")).map { it.screen() })
    }

    @Test
    fun job10_followedStreamersLivesFromTheHomeEntry() {
        server.home.lives.add(homeLive("l1", "Morning talk", homeUser("s1", "Alice")))
        server.home.lives.add(homeLive("l2", "Night songs", homeUser("s2", "Bob")))
        // Only s2 is followed, so only Bob's live should list.
        server.chat.followings.add("s2")
        signIn()
        val main = openMain()
        started()
        tap(main.window.decorView, "livepage_followinglive_pagetitle 1")
        // The recorded intent is opened by hand to show the following lives screen.
        val lives = open(FollowingLivesActivity::class.java, started().single())
        // The message lists every text on failure.
        assertTrue(texts(lives.window.decorView).toString(), texts(lives.window.decorView).any { "Night songs" in it })
        assertTrue(texts(lives.window.decorView).none { "Morning talk" in it })
    }

    @Test
    fun tagStreamersAndSortOptionsShow() {
        server.home.categories.add(mapOf("id" to "c1", "i18nKey" to "live_category_sing"))
        server.home.tagStreamers["c1"] = listOf(homeUser("s1", "Alice"), homeUser("s2", "Bob"), homeUser("s3", "Carol"))
        // Each live is in category c1 and its host has the given gender.
        fun live(title: String, viewers: Int, gender: Int) = homeLive(title, title, homeUser("h$title", "Host").apply { this["gender"] = gender }, "c1")
            .apply { this["all_viewer_count"] = viewers }
        val titles = listOf("Twelve", "Four", "Thirty-seven")
        server.home.lives += listOf(live(titles[0], 12, 1), live(titles[1], 4, 2), live(titles[2], 37, 1))
        signIn()
        val main = openMain()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        ((tabs.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        settleClocked()
        val tagged = main.shown<TagStreamerFragment>().single()
        val names = listOf("Alice", "Bob", "Carol")
        // three streamers fill three of the four slots, top down in the server's order; the fourth stays gone
        assertEquals(names, views(tagged.dialogRoot()).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() in names }
            .sortedBy { IntArray(2).also(it::getLocationOnScreen)[1] }.map { it.text.toString() })
        assertEquals(View.GONE, tagged.dialogRoot().findViewById<View>(R.id.tag_four).visibility)
        // Dismissed before the sort sheet opens.
        tagged.dismiss()
        main.findViewById<View>(R.id.sort_button).performClick()
        settleClocked()
        val sort = main.shown<LiveSortDialogFragment>().single().dialogRoot()
        assertTrue(views(sort).filterIsInstance<RecyclerView>().single().childCount > 0)
        // the home list on screen, top down and left to right, follows the order chosen in the sheet
        fun shownTitles() = views(main.window.decorView).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() in titles }
            .map { IntArray(2).also(it::getLocationOnScreen) to it.text.toString() }.filter { it.first[0] in 0 until main.window.decorView.width }
            .sortedWith(compareBy({ it.first[1] }, { it.first[0] })).map { it.second }
        tap(sort, "liveroom_filter_trending")
        // Trending orders by viewer count, highest first: 37, 12, 4.
        assertEquals(listOf("Thirty-seven", "Twelve", "Four"), shownTitles())
        main.findViewById<View>(R.id.sort_button).performClick()
        settleClocked()
        tap(main.shown<LiveSortDialogFragment>().single().dialogRoot(), "liveroom_filter_female")
        // Four, the only live whose host gender is 2, comes first.
        assertEquals(listOf("Four", "Twelve", "Thirty-seven"), shownTitles())
    }

    @Test
    fun profileCardListsItsOptions() {
        signIn()
        server.chat.apply {
            // The chat server's own id is the signed-in account's, so the room includes the user.
            meId = server.shell.accounts.values.single()["id"] as String
            users[meId] = server.shell.accounts.values.single()
            // One other user, a two-member room and one message from that user.
            user("u1", "Alice"); room("g1", listOf(meId, "u1"), "Friends"); message("g1", "u1", "hello there")
        }
        val main = openMain(MainTab.CHAT)
        started()
        tap(main.window.decorView, "hello there")
        val room = open(ChatRoomActivity::class.java, started().single())
        val message = views(room.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "hello there" }
        // Walks up from the message to the row whose parent is the list.
        val row = generateSequence(message as View) { it.parent as? View }.first { it.parent is RecyclerView }
        // The row's first clickable image opens the profile card.
        views(row).first { it is ImageView && it.hasOnClickListeners() }.performClick()
        settleClocked()
        val card = room.shown<ProfileFragment>().single()
        PlayerScreenBinding.bind(card.requireView()).shareButton.performClick()
        settleClocked()
        // The option sheet is in the card's child fragment manager, not the activity's.
        val sheet = card.childFragmentManager.fragments.filterIsInstance<AdminOptionDialog>().single().dialogRoot()
        val list = views(sheet).filterIsInstance<RecyclerView>().single()
        // Measured and laid out by hand at 1080 by 1920 so the list builds its rows; the message
        // gives the adapter's item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("${list.adapter?.itemCount} options", 3, list.childCount)
    }

    /** Signs in and opens the main screen with the terms of use to accept. */
    private fun openMainWithTerms(): MainActivity {
        // Only the terms of use are turned on among these event log flags.
        server.shell.config["eventlog"] = mapOf("terms_of_use" to true, "game_redblue" to false, "game_racing" to false, "dm" to false)
        server.home.lives.add(homeLive("l1", "Welcome room", homeUser("s1", "Sam")))
        signIn()
        return openMain()
    }

    @Test
    fun termsAcceptedOnceThenTheNextPopUpOnce() {
        val main = openMainWithTerms()
        tap(main.shown<TermsOfUseDialogFragment>().single().dialogRoot(), "OK")
        // Exactly one event log, of the all-terms type, and after it one new-user-gift request and
        // one gift dialog.
        assertEquals(listOf(EventLogRequestBody.EventType.ALL_TERMS_OF_USE.value), server.shell.eventLogs)
        assertEquals(1, server.received.count { it.path == "/api/v1/me/new_user_gift" })
        assertEquals(1, main.shown<NewUserGiftDialogFragment>().size)
    }

    /** The terms' OK still closes them when the server fails to record it, and the start goes on to the next pop-up. */
    @Test
    fun termsCloseWhenTheirRecordFails() {
        val main = openMainWithTerms()
        // The tap runs inside failing for the event log POST.
        failing("POST", "/api/v1/eventlog") { tap(main.shown<TermsOfUseDialogFragment>().single().dialogRoot(), "OK") }
        assertTrue(main.shown<TermsOfUseDialogFragment>().isEmpty())
        assertEquals(1, main.shown<NewUserGiftDialogFragment>().size)
    }

    private fun popUp(mode: Int, src: String): Map<String, Any?> {
        // Seconds; the window runs from an hour before now to an hour after, so the pop-up is
        // current.
        val now = System.currentTimeMillis() / 1000
        return mapOf("name" to "event", "mode" to mode, "src" to src, "image_url" to "", "image_size" to mapOf("mWidth" to 1, "mHeight" to 1),
            "start_time" to now - 3600, "end_time" to now + 3600)
    }

    @Test
    fun startUpPopUpOpensWhatItShows() {
        // Mode 2 with src s1 is expected to open s1's page.
        server.shell.config["pop_up"] = listOf(popUp(2, "s1"))
        signIn()
        val main = openMain()
        started()
        main.shown<EventsDialogFragment>().single().dialogRoot().findViewById<View>(R.id.iv_event).performClick()
        settle()
        assertEquals("s1", started().single { it.screen() == PlaylistActivity::class.java.name }.getStringExtra("USER_ID"))
        // The pop-up closes after its image is tapped.
        assertTrue(main.shown<EventsDialogFragment>().isEmpty())
    }

    @Test
    fun startUpPopUpHiddenForTheDay() {
        server.shell.config["pop_up"] = listOf(popUp(2, "s1"))
        signIn()
        openMain().shown<EventsDialogFragment>().single().dialogRoot().findViewById<View>(R.id.cb_no_show).performClick()
        settle()
        // The second start shows no pop-up after the box was ticked on the first.
        assertTrue(openMain().shown<EventsDialogFragment>().isEmpty())
    }

    @Test
    fun deletedAccountIsToldOnTheNextStart() {
        signIn()
        val settings = open(SettingActivity::class.java, SettingActivity.createIntent(app))
        tap(settings.window.decorView, "delete_account_function")
        val confirm = settings.shown<com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment>().single()
        // Confirms the deletion.
        confirm.requireView().findViewById<View>(R.id.okButton).performClick()
        settle()
        val done = texts(settings.shown<DeletionCompleteDialog>().single().requireView())
        assertTrue(done.toString(), done.containsAll(listOf("Your account has been deleted", "OK")))
        // The deletion reached the server, which then holds no accounts.
        assertTrue(server.received.any { it.method == "DELETE" && it.path == "/api/v1/me" })
        assertTrue(server.shell.accounts.isEmpty())
        signIn("again")
        // Reset so only toasts from this start count.
        ShadowToast.reset()
        openMain()
        assertEquals("delete_account_toast", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteAccountCancelledKeepsTheAccount() {
        signIn()
        val settings = open(SettingActivity::class.java, SettingActivity.createIntent(app))
        tap(settings.window.decorView, "delete_account_function")
        val confirm = settings.shown<com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment>().single()
        // Skipping the confirmation sends no delete request.
        confirm.requireView().findViewById<View>(R.id.skipTextView).performClick()
        settle()
        assertTrue(settings.shown<DeletionCompleteDialog>().isEmpty())
        assertTrue(server.received.none { it.method == "DELETE" && it.path == "/api/v1/me" })
        assertEquals(1, server.shell.accounts.size)
    }
}
