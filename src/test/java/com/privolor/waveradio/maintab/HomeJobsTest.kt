package com.privolor.waveradio.maintab

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.home.PayRoomDialog
import app.share.ShareDialog
import app.ui.binding.EditContentBinding
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.collections.gift.model.CollectionTarget
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import com.privolor.waveradio.dto.collections.gift.CampaignType
import com.privolor.waveradio.maintab.liveschedules.IxroRixActivity
import com.privolor.waveradio.maintab.my.label.StyleLabelSettingActivity
import com.privolor.waveradio.maintab.my.level.MyLevelActivity
import com.privolor.waveradio.maintab.my.view.UserGeneralView
import app.accountlogin.MainTab
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.maintab.follow.FollowListActivity
import com.privolor.waveradio.maintab.royal.RoyalCenterActivity
import com.privolor.waveradio.voiceintro.MyVoiceIntroActivity
import com.privolor.waveradio.voiceintro.VoiceRecorder
import android.content.DialogInterface
import android.content.Intent
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import com.privolor.waveradio.maintab.setting.EditProfileActivity
import com.privolor.waveradio.maintab.setting.RemoveBlockDialog
import com.privolor.waveradio.maintab.setting.SettingActivity
import com.privolor.waveradio.maintab.setting.myliverecord.MyLiveRecordContainerActivity
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.testing.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.home
import server.chat
import server.gifts
import server.commerce
import server.homeMonth
import server.homeWav
import server.shell
import server.homeLive
import server.homeUser
import server.forumPost
import server.posts

/** The home part's jobs, each run from the screen the app opens (a tall screen, so every list row is laid out). */
@Config(qualifiers = "w400dp-h3000dp")
class HomeJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(activity: Activity) = texts(activity.window.decorView) + fragments(activity).filterIsInstance<androidx.fragment.app.DialogFragment>()
        .flatMap { d -> d.dialog?.window?.decorView?.let { texts(it) }.orEmpty() }

    /** Every text under [view], shown or not, and the calls the server received: for failure messages. */
    private fun all(view: View): String {
        fun walk(v: View): List<String> = when (v) {
            is TextView -> listOf("${v.text}" + if (v.isShown) "" else "(hidden)")
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(view).toString() + " " + server.received.map { it.method + " " + it.path }
    }

    /** Lets the screen settle although Glide can't run the looping WebP animations here (no native WebP decoder). */
    private fun settleDespiteWebp() {
        repeat(3) { try { settle(); return } catch (e: RuntimeException) { if (e.javaClass.simpleName != "CallbackException") throw e } }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row or button that shows [text]: the nearest view up from it that takes clicks. */
    private fun tap(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no \"$text\" in ${texts(root)}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        settle()
    }

    /** Taps the tab titled [title]: its tab view takes the tap itself, with no click listener. */
    private fun tapTab(activity: Activity, title: String) {
        (find(activity.window.decorView, title)!!.parent as View).performClick()
        settleClocked()
    }

    private fun fragments(activity: Activity): List<Fragment> {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((activity as FragmentActivity).supportFragmentManager)
    }

    private fun openHome(): MainActivity {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.getLaunchIntent(context, null, false)).setup().get()
        // A loaded machine may take longer than one settle to show the server's lives.
        val titles = server.home.lives.map { "${it["title"]}" }
        repeat(10) { settle(); if (titles.all { t -> shown(activity).any { t in it } }) return activity }
        return activity
    }

    /** J9: the HOME tab lists the lives on air that the server gives. */
    @Test
    fun job9_homeTabListsLives() {
        server.home.lives.add(homeLive("l1", "Morning talk", homeUser("s1", "Alice")))
        server.home.lives.add(homeLive("l2", "Night songs", homeUser("s2", "Bob")))
        val shown = shown(openHome())
        assertTrue(server.received.any { it.path == "/api/v1/lives" })
        assertTrue(shown.toString(), shown.any { "Morning talk" in it } && shown.any { "Night songs" in it })
    }

    /** J12: a live with an entrance fee asks for it; paying it is sent, and the room opens. */
    @Test
    fun job12_paidRoomIsPaidThenEntered() {
        server.commerce.balance = 100
        server.home.lives.add(homeLive("l1", "Pay talk", homeUser("s1", "Alice"), payRoomPoint = 30))
        val activity = openHome()
        tap(activity.window.decorView, "Pay talk")
        val dialog = fragments(activity).filterIsInstance<PayRoomDialog>().single()
        dialog.requireView().findViewById<View>(R.id.tv_confirm_pay).performClick()
        settle()
        assertEquals(70, server.commerce.balance)
        assertTrue("l1" in server.home.paidLives)
        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(context).nextStartedActivity
        assertEquals("com.privolor.waveradio.live.pullstream.PullStreamActivity", next?.component?.className)
    }

    /** J12, refused: without enough coins the fee is not taken and the room is not entered. */
    @Test
    fun job12_paidRoomRefusedWithoutCoins() {
        server.home.lives.add(homeLive("l1", "Pay talk", homeUser("s1", "Alice"), payRoomPoint = 30))
        val activity = openHome()
        tap(activity.window.decorView, "Pay talk")
        fragments(activity).filterIsInstance<PayRoomDialog>().single().requireView().findViewById<View>(R.id.tv_confirm_pay).performClick()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/l1/entrance/pay" })
        assertFalse("l1" in server.home.paidLives)
        assertEquals(null, shadowOf(activity).nextStartedActivity?.component?.className?.takeIf { "PullStream" in it })
    }

    /** J12, turned: the screen recreated (a rotation) while the fee is asked closes the question without a crash. */
    @Test
    fun job12_paidRoomQuestionClosesOnRecreation() {
        server.home.lives.add(homeLive("l1", "Pay talk", homeUser("s1", "Alice"), payRoomPoint = 30))
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getLaunchIntent(context, null, false)).setup()
        repeat(10) { if (shown(controller.get()).none { "Pay talk" in it }) settle() }
        tap(controller.get().window.decorView, "Pay talk")
        assertTrue(fragments(controller.get()).any { it is PayRoomDialog })
        controller.recreate()
        settle()
        assertTrue(fragments(controller.get()).none { it is PayRoomDialog })
    }

    /** J32: the live schedules screen lists the schedules earliest first; a new one is sent; one is deleted. */
    @Test
    fun job32_liveSchedulesListedCreatedDeleted() {
        val me = server.home.me
        server.home.schedules.add(mutableMapOf("id" to "s2", "title" to "Late show", "description" to "", "start_time" to 1_900_000_100L, "author" to me))
        server.home.schedules.add(mutableMapOf("id" to "s1", "title" to "Early show", "description" to "", "start_time" to 1_900_000_000L, "author" to me))
        val activity = Robolectric.buildActivity(IxroRixActivity::class.java, IxroRixActivity.createIntent(context)).setup().get()
        settle()
        val shown = shown(activity)
        assertTrue(shown.toString(), shown.indexOf("Early show") in 0 until shown.indexOf("Late show"))

        activity.findViewById<TextView>(R.id.title_input).text = "Noon show"
        activity.findViewById<View>(R.id.create_button).performClick()
        settle()
        assertTrue(server.home.schedules.any { it["title"] == "Noon show" })
        assertTrue(shown(activity).contains("Noon show"))

        val rows = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        val early = (0 until rows.childCount).map { rows.getChildAt(it) }.first { find(it, "Early show") != null }
        early.findViewById<View>(R.id.delete_button).performClick()
        settle()
        assertEquals(listOf("s2"), server.home.schedules.filter { it["title"] != "Noon show" }.map { it["id"] })
        assertFalse(shown(activity).contains("Early show"))
    }

    /** J32: schedules past the first page show once the list is scrolled to its end. */
    @Test
    fun job32_laterSchedulesLoadAtTheListEnd() {
        repeat(25) { server.home.schedules.add(mutableMapOf("id" to "s$it", "title" to "Show $it", "description" to "", "start_time" to 1_900_000_000L + it, "author" to server.home.me)) }
        val activity = Robolectric.buildActivity(IxroRixActivity::class.java, IxroRixActivity.createIntent(context)).setup().get()
        settle()
        val rows = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        repeat(2) { rows.scrollBy(0, 100_000); settle() }
        assertTrue(shown(activity).toString(), shown(activity).contains("Show 24"))
    }

    /** J32, refused: an empty title schedules nothing. */
    @Test
    fun job32_emptyTitleSchedulesNothing() {
        val activity = Robolectric.buildActivity(IxroRixActivity::class.java, IxroRixActivity.createIntent(context)).setup().get()
        settle()
        activity.findViewById<View>(R.id.create_button).performClick()
        settle()
        assertFalse(server.received.any { it.method == "POST" && it.path == "/api/v1/liveschedules" })
    }

    /** J61 and J62: my page shows me; its edit button opens the profile editor, whose self-introduction is sent on save;
     *  then the loading box is gone and the editor has closed. */
    @Test
    fun job61_62_myPageThenEditProfile() {
        signIn("Carol")
        val my = openMyPage()
        assertTrue(server.received.any { it.path == "/api/v1/me" })
        assertTrue(shown(my).toString(), shown(my).contains("Carol"))

        my.findViewById<View>(R.id.edit_btn).performClick()
        settle()
        val intent = shadowOf(my).nextStartedActivity ?: shadowOf(context).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, intent?.component?.className)
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
        settle()
        val binding = EditContentBinding.bind((edit.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        binding.inputField.setText("I sing at night")
        settle()
        binding.actionText.performClick()
        settle()
        val patch = server.received.last { it.method == "PATCH" && it.path == "/api/v1/me" }
        assertTrue(patch.body, "I sing at night" in patch.body)
        assertEquals(View.GONE, binding.loadingView.visibility)
        assertTrue(edit.isFinishing)
    }

    /** J65: settings open the block list, which lists the users blocked (as a profile's block leaves them); one is unblocked. */
    @Test
    fun job65_settingsBlockListUnblock() {
        server.chat.user("b1", "Dave")
        server.chat.user("b2", "Erin")
        server.chat.blocked += listOf("b1", "b2")
        val activity = openSettings()
        tap(activity.window.decorView, "settings_blocklist_title")
        assertTrue(all(activity.window.decorView), shown(activity).containsAll(listOf("Dave", "Erin")))

        val row = activity.findViewById<View>(R.id.remove_button_view)
        row.performClick()
        settle()
        val dialog = fragments(activity).filterIsInstance<RemoveBlockDialog>().single().requireView()
        assertTrue(texts(dialog).toString(), texts(dialog).contains("Unblock this user?"))
        tap(dialog, "Unblock")
        assertEquals(1, server.chat.blocked.size)
        assertTrue(server.received.any { it.method == "DELETE" && it.path.startsWith("/api/v1/users/b") })
        settleClocked() // the list reloads half a second after the unblock
        assertFalse(shown(activity).contains("Dave"))
        assertTrue(shown(activity).contains("Erin"))
    }

    /** My page's settings option opens the settings. */
    private fun openSettings(): SettingActivity {
        signIn()
        val my = openMyPage()
        tap(my.window.decorView, "settings_title")
        return opened(my, SettingActivity::class.java)
    }

    /** J65: settings' log-out, confirmed, signs out: the start screen opens and, with no session left, leads to sign-in. */
    @Test
    fun job65_settingsLogOut() {
        val activity = openSettings()
        tap(activity.window.decorView, "settings_btn_logout")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val splash = opened(activity, SplashActivity::class.java)
        assertEquals(SignInActivity::class.java.name, next(splash)?.component?.className)
    }

    /** J65: settings' notifications list the general switch and the messages' and forum's switches; a switch turned
     *  off is saved, and the general switch turned off masks the others. */
    @Test
    fun job65_notificationSwitchesSaved() {
        val activity = openSettings()
        tap(activity.window.decorView, "settings_btn_notification")
        val root = activity.window.decorView
        val labels = listOf("settings_notification_v2_message_btn1", "settings_notification_v2_message_btn2",
            "settings_notification_v2_forum_btn1", "settings_notification_v2_forum_btn2")
        assertTrue(all(root), shown(activity).containsAll(labels + "setting_btn_allpn"))
        tap(root, "settings_notification_v2_message_btn2")
        assertEquals(2, server.shell.accounts.values.single()["notification_setting"]) // from followed users only
        assertFalse((find(root, "settings_notification_v2_message_btn2") as android.widget.CompoundButton).isChecked)
        tap(root, "setting_btn_allpn")
        assertEquals(1, server.home.notificationGeneral)
        assertTrue(views(root).filter { it.id == R.id.maskView }.all { it.visibility == View.VISIBLE })
    }

    /** J65's rule: turning forum gifts off turns the forum's notifications off, replies included. */
    @Test
    fun job65_forumGiftsOffTurnsRepliesOff() {
        val activity = openSettings()
        tap(activity.window.decorView, "settings_btn_notification")
        tap(activity.window.decorView, "settings_notification_v2_forum_btn2")
        assertEquals(1, server.shell.accounts.values.single()["forum_notification_setting"])
        assertFalse((find(activity.window.decorView, "settings_notification_v2_forum_btn1") as android.widget.CompoundButton).isChecked)
    }

    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity ?: shadowOf(context).nextStartedActivity

    /** J34: my page's live record option opens my live records: this month's points and the recent lives. */
    @Test
    fun job34_myLiveRecords() {
        server.home.liveSummary = mapOf("this_month" to homeMonth(1234, 7200), "last_month" to homeMonth(0, 0),
            "recent_live_records" to listOf(mapOf("date" to "2026/12/01", "revenue_points" to 55, "live_seconds" to 3600, "diamond_count" to 0)))
        signIn()
        val my = openMyPage()
        tap(my.window.decorView, "settings_btn_liverecord")
        val intent = next(my)
        assertEquals(MyLiveRecordContainerActivity::class.java.name, intent?.component?.className)
        val records = Robolectric.buildActivity(MyLiveRecordContainerActivity::class.java, intent).setup().get()
        settle()
        val shown = shown(records)
        assertTrue(server.received.any { it.path == "/api/v1/me/live_summary" })
        assertTrue(shown.toString(), shown.any { "1,234" in it || "1234" in it } && shown.any { "2026/12/01" in it })
    }

    /** J64: the style labels from the config are offered; picking one sends it and closes the screen; my level shows my progress. */
    @Test
    fun job64_styleLabelAndLevel() {
        server.shell.config["streamer_style_labels"] = listOf(mapOf("id" to "l1", "i18n_key" to "label_singer", "color" to "#ff0000"),
            mapOf("id" to "l2", "i18n_key" to "label_talker", "color" to "#00ff00"))
        server.home.level = mapOf("level" to 7, "exp" to 30, "exp_threshold" to 120, "banner_url" to "")
        signIn()
        val my = openMyPage()
        val header = views(my.window.decorView).filterIsInstance<UserGeneralView>().single()
        header.findViewById<View>(R.id.label_three).performClick() // my style label, blank until one is picked
        val labels = opened(my, StyleLabelSettingActivity::class.java)
        assertTrue(shown(labels).toString(), shown(labels).containsAll(listOf("label_singer", "label_talker")))
        tap(labels.window.decorView, "label_talker")
        assertTrue(labels.isFinishing)
        assertTrue(server.received.any { it.method == "PATCH" && it.path == "/api/v1/me" && "l2" in it.body })

        header.findViewById<View>(R.id.value_two).performClick() // my level
        val level = opened(my, MyLevelActivity::class.java)
        assertTrue(shown(level).toString(), shown(level).any { "30 / 120" in it })
    }

    /** My page's followings list (J50), as [job50_49_followingsRowOpensProfile] opens it with Alice followed. */
    private fun followingsWithAlice(): FollowListActivity {
        signIn()
        server.chat.user("u1", "Alice")
        server.chat.followings.add("u1")
        val my = openMyPage()
        views(my.window.decorView).filterIsInstance<UserGeneralView>().single().findViewById<View>(R.id.row_two).performClick()
        return opened(my, FollowListActivity::class.java)
    }

    /** J50 and J49: my page's followings open the list of whom I follow, each row's button showing them followed; a row there opens that user's profile, shown followed, and the row stays. */
    @Test
    fun job50_49_followingsRowOpensProfile() {
        val list = followingsWithAlice()
        assertTrue(shown(list).toString(), "btn_following" in shown(list) && "btn_follow" !in shown(list))
        tap(list.window.decorView, "Alice")
        val profile = opened(list, PlaylistActivity::class.java)
        settle()
        assertTrue(server.received.any { it.path == "/api/v2/users/u1" })
        assertTrue(profile.findViewById<View>(R.id.follow_btn).isSelected)
        assertTrue(shown(list).contains("Alice"))
    }

    /** J50: a user the server no longer lists as followed leaves the followings list when her profile opens, with a toast. */
    @Test
    fun job50_unfollowedElsewhereLeavesTheList() {
        val list = followingsWithAlice()
        server.chat.followings.remove("u1")
        tap(list.window.decorView, "Alice")
        opened(list, PlaylistActivity::class.java)
        settle()
        assertEquals("unfollow_toast", ShadowToast.getTextOfLatestToast())
        assertFalse(shown(list).contains("Alice"))
    }

    /** J69: my page's royal centre option opens the royal centre, whose level shows its perks (here two, less than a row). */
    @Test
    fun job69_royalCentreFromMyPage() {
        server.gifts.royalCenter = mapOf("web_url" to "https://localhost/royal", "royals" to listOf(mapOf("name" to "royalcenter_lv1",
            "image_url" to "", "status" to "1", "privilege_hint" to "", "target_point" to 900, "progress_point" to 250,
            "privileges" to listOf("p1", "p2").map { mapOf("title" to it, "image_url" to "", "status" to "1") })))
        signIn()
        val my = openMyPage()
        tap(my.window.decorView, "royalcenter_title")
        val royal = opened(my, RoyalCenterActivity::class.java)
        assertTrue(all(royal.window.decorView), shown(royal).containsAll(listOf("p1", "p2")))
    }

    /** J49: a user's profile shows the user; following them is sent; an honor tapped in the honor tab opens its
     *  campaign in the user's gift collection, and long-pressed opens its share panel. */
    @Test
    fun job49_profileShownAndFollowed() {
        signIn()
        server.posts.posts.add(forumPost("f1", "Hello", server.home.me))
        server.gifts.honors["me"] = listOf(mapOf("id" to "h1", "name" to "Rose queen", "icon_url" to "https://localhost/h1.png",
            "type" to 1, "collection" to mapOf("campaign_type" to 2, "campaign_id" to "c9")))
        val forum = openMain(MainTab.FORUM)
        tapText(forum.window.decorView, "Me") // the post's author
        val profile = opened(forum, PlaylistActivity::class.java)
        assertTrue(server.received.any { it.path == "/api/v2/users/me" })
        assertTrue(all(profile.window.decorView), shown(profile).contains("Me"))
        profile.findViewById<View>(R.id.follow_btn).performClick()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/users/me/follow" })

        tapTab(profile, "mypage_btn_honor")
        tap(profile.window.decorView, "Rose queen")
        val intent = next(profile)
        assertEquals(CollectionGiftActivity::class.java.name, intent?.component?.className)
        val mode = intent!!.getParcelableExtra<ICollectionDisplayMode>("bundle_mode")
        val campaign = ((mode as ICollectionDisplayMode.Browse).target as CollectionTarget.ByCampaign).campaignDto!!
        assertEquals("c9" to CampaignType.Campaign, campaign.campaignId to campaign.getCampaignType())
        assertEquals("me", intent.getStringExtra("bundle_user_id"))
        var honor: View? = find(profile.window.decorView, "Rose queen")
        while (honor != null && !honor.hasOnClickListeners()) honor = honor.parent as? View
        honor!!.performLongClick()
        settle()
        assertTrue(fragments(profile).any { it is ShareDialog })
    }

    /** A podcast of the signed-in user. */
    private fun play(id: String, title: String) = mutableMapOf<String, Any?>("id" to id, "url" to "${server.baseUrl}media/$id.wav?ms=2000",
        "title" to title, "all_viewer_count" to 3, "created_at" to 1_700_000_000L, "author" to server.shell.accounts.values.single(), "duration" to 2.0)

    /** J78 and J77: my page's replay tab lists my podcasts; one is deleted; another opens in the full player. */
    @Test
    fun job78_77_myPodcastsDeleteAndPlay() {
        signIn()
        server.home.plays.add(play("p1", "First cast"))
        server.home.plays.add(play("p2", "Second cast"))
        val my = openMyPage()
        tapTab(my, "settings_tab_replay")
        assertTrue(shown(my).toString(), shown(my).containsAll(listOf("First cast", "Second cast")))

        var row: View? = find(my.window.decorView, "Second cast")
        while (row != null && row.findViewById<View>(R.id.more_button) == null) row = row.parent as? View
        row!!.findViewById<View>(R.id.more_button).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(1), 1, 1) }
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(server.received.any { it.method == "DELETE" && it.path == "/api/v1/plays/p2" })
        assertEquals(listOf("p1"), server.home.plays.map { it["id"] })

        tap(my.window.decorView, "First cast")
        val intent = next(my)
        assertEquals(FullPlayerActivity::class.java.name, intent?.component?.className)
        val player = Robolectric.buildActivity(FullPlayerActivity::class.java, intent).setup().get()
        settle()
        assertTrue(shown(player).toString(), shown(player).contains("First cast"))
    }

    /** J61: a photo added on my page (picked and cropped) is kept by the server: my page opened again loads it. */
    @Test
    fun job61_photoAddedIsKept() {
        signIn()
        fun photosTab() = openMyPage().also { tapTab(it, "settings_tab_photo") }
        val my = photosTab()
        val grid = fragments(my).filterIsInstance<com.privolor.waveradio.maintab.my.PhotoGridFragment>().single().requireView()
        val rv = views(grid).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().single()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val picked = android.net.Uri.fromFile(java.io.File(context.cacheDir, "photo.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(9, 9, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        })
        shadowOf(my).receiveResult(shadowOf(my).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        settle()
        shadowOf(my).receiveResult(shadowOf(my).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, picked))
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/me/photos" })
        server.received.clear()
        photosTab()
        // Opened again, the page loads the photo the server kept
        assertTrue(server.received.map { it.path }.toString(), server.received.any { it.path == server.shell.uploads.single().substringAfter(server.baseUrl.removeSuffix("/")) })
    }

    /** J63: a voice intro is recorded (the test writes the microphone's file) and saved: uploaded, then set on me. */
    @Test
    fun job63_voiceIntroRecordedAndSaved() {
        shadowOf(context).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        signIn()
        val my = openMyPage()
        tapText(my.window.decorView, "voiceintro_btn_add")
        val screen = opened(my, MyVoiceIntroActivity::class.java)
        screen.findViewById<View>(R.id.record_image_button).performClick()
        settleDespiteWebp()
        java.io.File(org.koin.core.context.GlobalContext.get().get<VoiceRecorder>().outputPath!!).writeBytes(homeWav(1000))
        screen.findViewById<View>(R.id.record_image_button).performClick()
        settleDespiteWebp()
        screen.findViewById<View>(R.id.save_btn).performClick()
        settleDespiteWebp()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/storage" })
        val patch = server.received.last { it.method == "PATCH" && it.path == "/api/v1/me" }
        assertTrue(patch.body, "voice_intro_url" in patch.body && server.shell.uploads.last() in patch.body)
    }

    /** J65: settings show the policies from the config, and a language picked there is sent. */
    @Test
    fun job65_settingsPolicyAndLanguage() {
        val activity = openSettings()
        tap(activity.window.decorView, "btn_terms")
        assertTrue(all(activity.window.decorView), shown(activity).contains("terms"))
        activity.onBackPressed()
        settle()
        tap(activity.window.decorView, "live_category_language")
        tap(activity.window.decorView, "language_title_jp_1")
        assertTrue(server.received.any { it.method == "PATCH" && it.path == "/api/v1/me" && "\"ja\"" in it.body })
    }

    /** J12's rule: a room without a fee is entered at once; no fee is asked or paid. */
    @Test
    fun job12_freeRoomEnteredWithoutFee() {
        server.home.lives.add(homeLive("l1", "Free talk", homeUser("s1", "Alice")))
        val activity = openHome()
        tap(activity.window.decorView, "Free talk")
        assertEquals("com.privolor.waveradio.live.pullstream.PullStreamActivity", next(activity)?.component?.className)
        assertFalse(server.received.any { it.path.endsWith("/entrance/pay") })
    }

    /** J65's empty case: with nobody blocked the block list shows its empty hint. */
    @Test
    fun job65_emptyBlockListShowsHint() {
        val activity = openSettings()
        tap(activity.window.decorView, "settings_blocklist_title")
        assertTrue(all(activity.window.decorView), shown(activity).contains("settings_blocklist_hint_empty_title"))
    }

    /** J34's empty case: without recent lives the records show the empty card instead of the list. */
    @Test
    fun job34_noRecentLivesShowsEmptyCard() {
        signIn()
        val my = openMyPage()
        tap(my.window.decorView, "settings_btn_liverecord")
        val records = opened(my, MyLiveRecordContainerActivity::class.java)
        assertEquals(View.VISIBLE, records.findViewById<View>(R.id.emptyRecordCard).visibility)
        assertEquals(View.GONE, records.findViewById<View>(R.id.recentRecordView).visibility)
    }
}
