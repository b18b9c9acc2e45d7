package com.privolor.waveradio.live

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.commentview.CommentViewBtn
import app.commentview.CommentBtnType
import app.adapter.items.MultiTypeAdapter
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.live.gift.giftdialog.GiftTabFragment
import com.privolor.waveradio.live.view.commentview.CommentView
import live.audience.AudienceFragment
import live.room.LiveRoomFragment
import admin.ui.ProfileFragment
import app.ui.binding.PlayerScreenBinding
import notify.personal.ui.PersonalNotificationSettingFragment
import org.robolectric.shadows.ShadowSystemClock
import server.live
import server.commerce
import server.shell
import server.liveGift
import server.liveGiftTab
import java.time.Duration
import org.junit.Test
import live.end.LiveEndedFragment
import app.ui.binding.FragmentLiveEndedBinding
import org.junit.Rule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import androidx.viewpager.widget.ViewPager
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import server.home
import server.chat
import server.posts
import server.homeLive
import server.homeUser
import server.broadcast
import app.live.lottery.LotteryShareDialog
import app.redenvelope.RedEnvelopeResultDialog
import app.vote.VoteOptionDialog
import com.privolor.waveradio.live.view.message.LiveMessageItem
import com.privolor.waveradio.maintab.deco.BaseInfoDialogFragment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The live part's jobs: a listener in a room, opened the way the home list opens it. */
class LiveJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    // The room's pager is built after a short delay on the main looper, so its clock moves on as well.
    private fun settle() = settleClocked()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openRoom(first: MutableMap<String, Any?> = homeLive("l1", "Morning talk", homeUser("s1", "Alice")), beforeRoom: () -> Unit = {}): PullStreamActivity {
        server.home.lives.add(first)
        server.home.lives.add(homeLive("l2", "Night songs", homeUser("s2", "Bob")))
        signIn()
        beforeRoom()
        val activity = Robolectric.buildActivity(PullStreamActivity::class.java,
            PullStreamActivity.createIntent(context, "l1")).setup().also { controller = it }.get()
        settle()
        return activity
    }

    private var controller: org.robolectric.android.controller.ActivityController<PullStreamActivity>? = null

    /** Closes the room this test opened, so nothing of it runs on into the next test. */
    @org.junit.After
    fun closeRoom() {
        RxJavaPlugins.setComputationSchedulerHandler(null)
        controller?.pause()?.stop()?.destroy()
        settle()
    }

    @get:Rule
    val calls = object : TestWatcher() {
        override fun failed(e: Throwable?, description: Description?) =
            println("${description?.methodName} calls: ${server.received.map { it.method + " " + it.path }}")
    }

    /** J11: the room loads from the server, the listener enters it and sees the streamer and the viewer count, then swipes to the next room. */
    @Test
    fun joinRoomAsListener() {
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply { put("now_viewer_count", 37) })
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v2/lives/l1/enter" })
        assertTrue(texts(room(activity).requireView()).containsAll(listOf("Alice", "37")))
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = pager.currentItem + 1
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v2/lives/l2/enter" })
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/l1/leave" })
        assertTrue(texts(room(activity).requireView()).any { "Bob" in it })
    }

    /** The page the pager shows now (its neighbours are built too). */
    private fun room(activity: PullStreamActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<LiveRoomFragment>().first { it.uuid == it.roomState.roomUuid }

    /** Lets the debounced click listeners take a click, then clicks. */
    private fun click(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        settle()
    }

    /** Clicks the comment bar's button of [type]. */
    /** Taps the comment bar's gift button: the gift panel and its first tab's grid. */
    private fun openGiftPanel(room: LiveRoomFragment): Pair<GiftDialogWrapperFragment, RecyclerView> {
        clickCommentButton(LiveRoomBinding.bind(room.requireView()).commentView, CommentBtnType.GIFT)
        val panel = room.childFragmentManager.fragments.filterIsInstance<GiftDialogWrapperFragment>().single()
        val grid = panel.childFragmentManager.fragments.filterIsInstance<GiftTabFragment>().first()
            .requireView().let { v -> v as? RecyclerView ?: (v as ViewGroup).let { g -> (0 until g.childCount).map(g::getChildAt).filterIsInstance<RecyclerView>().first() } }
        return panel to grid
    }

    private fun clickCommentButton(commentView: CommentView, type: CommentBtnType) {
        val list = commentView.findViewById<RecyclerView>(R.id.list)
        val pos = (list.adapter as MultiTypeAdapter).items.indexOfFirst { (it as? CommentViewBtn)?.type == type }
        list.scrollToPosition(pos)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        click(list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(R.id.comment_button))
    }

    /** J13: the listener types a comment and sends it, and taps the heart; the server keeps both; the chat button opens the chat list. */
    @Test
    fun commentAndLike() {
        val activity = openRoom()
        val root = room(activity).requireView()
        val commentView = LiveRoomBinding.bind(root).commentView
        val input = commentView.findViewById<EditText>(R.id.player_search_input)
        input.setText("   ")
        click(commentView.findViewById(R.id.actionButton))
        assertTrue(server.received.none { it.method == "POST" && it.path == "/api/v1/lives/l1/comments" })
        input.setText("Hello Alice")
        click(commentView.findViewById(R.id.actionButton))
        click(LiveRoomBinding.bind(root).heartView)
        assertEquals("Hello Alice", server.live.comments["l1"]?.single()?.get("msg"))
        assertEquals(1, server.live.likes["l1"])
        assertTrue(texts(root).toString(), texts(root).any { "Hello Alice" in it })
        clickCommentButton(commentView, CommentBtnType.CHAT)
        assertEquals(com.privolor.waveradio.message.chatroomlist.ChatRoomListActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** J13: with the bullet switch on, the comment goes out as a bullet message of the room's first enabled type. */
    @Test
    fun bulletMessage() {
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
            put("bullet_type_info", listOf(mapOf("type" to 0, "i18n_key" to "bullet", "is_enabled" to true, "point" to 0, "max_text_length" to 20)))
        })
        assertTrue(server.received.any { it.method == "GET" && it.path == "/api/v1/me/bullet" })
        val commentView = LiveRoomBinding.bind(room(activity).requireView()).commentView
        commentView.findViewById<CompoundButton>(R.id.toggle).isChecked = true
        commentView.findViewById<EditText>(R.id.player_search_input).setText("Hi all")
        click(commentView.findViewById(R.id.actionButton))
        assertEquals("Hi all", server.live.bullets.single()["body"].toString().let { com.google.gson.JsonParser.parseString(it).asJsonObject["msg"].asString })
    }

    /** J13: the share button opens the share panel with the channels at hand (no social app installed: photo,
     *  copy link, more); copying the link puts the room's link on the clipboard and tells the server of the share. */
    @Test
    fun shareRoom() {
        val activity = openRoom()
        val room = room(activity)
        clickCommentButton(LiveRoomBinding.bind(room.requireView()).commentView, CommentBtnType.SHARE)
        val dialog = room.childFragmentManager.fragments.filterIsInstance<app.share.ShareDialog>().single()
        val list = databinding.ShareDialogBinding(dialog.requireView()).appList
        assertEquals(3, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        click(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(listOf("l1"), server.live.shares)
        val clip = context.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertTrue(clip.toString(), "w_live=l1" in clip)
        assertTrue(room.childFragmentManager.fragments.none { it is app.share.ShareDialog })
    }

    /** J13: the photo channel opens the share-image card over the room, its backgrounds loaded from the server. */
    @Test
    fun shareRoomImage() {
        server.live.shareTemplates.add("https://localhost/share/bg1.png")
        val activity = openRoom()
        val room = room(activity)
        clickCommentButton(LiveRoomBinding.bind(room.requireView()).commentView, CommentBtnType.SHARE)
        val list = databinding.ShareDialogBinding(room.childFragmentManager.fragments.filterIsInstance<app.share.ShareDialog>().single().requireView()).appList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        click(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(room.childFragmentManager.fragments.any { it is app.share.ShareImageDialog })
        assertTrue(server.received.any { it.method == "GET" && it.path == "/api/v1/share/templates" && it.query["type"] == "1" })
    }

    /** J14: the gift button opens the panel with the server's gifts; a gift dearer than the coins held is refused
     *  and the coin purchase opens, then picking one the listener can afford and sending it spends coins. */
    @Test
    fun sendGift() {
        server.live.gifts.add(liveGift("g1", 10))
        server.live.gifts.add(liveGift("g2", 500))
        server.live.giftTabs.add(liveGiftTab("t1", "Hot", listOf("g1", "g2")))
        server.commerce.balance = 100
        val activity = openRoom()
        val room = room(activity)
        val (panel, grid) = openGiftPanel(room)
        click(grid.findViewHolderForAdapterPosition(1)!!.itemView)
        click(panel.requireView().findViewById(R.id.send_button))
        assertEquals(100, server.commerce.balance)
        assertTrue(server.live.sentGifts.isEmpty())
        assertTrue(room.childFragmentManager.fragments.any { it is app.purchase.PurchaseWaveBeeDialog })
        click(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        click(panel.requireView().findViewById(R.id.send_button))
        assertEquals(90, server.commerce.balance)
        assertEquals("g1", server.live.sentGifts.single()["gift_id"])
    }

    /** J14 in a group call: the panel lists the streamer and the seated users, and the gift goes to the one picked. */
    @Test
    fun giftToASeatedUser() {
        server.live.gifts.add(liveGift("g1", 10))
        server.live.giftTabs.add(liveGiftTab("t1", "Hot", listOf("g1")))
        server.commerce.balance = 100
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
            put("groupcall", mapOf("channel_name" to "l1", "queued_user_num" to 0, "seat_image_url" to "",
                "seats" to listOf(mapOf("status" to 1, "user" to homeUser("u1", "Ann"), "mic_status" to "0", "revenue_point" to 0))))
        })
        val (panel, grid) = openGiftPanel(room(activity))
        val receivers = panel.requireView().findViewById<RecyclerView>(R.id.receiver_list)
        assertEquals(2, receivers.adapter!!.itemCount)
        receivers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        receivers.layout(0, 0, 1080, receivers.measuredHeight)
        click(receivers.findViewHolderForAdapterPosition(1)!!.itemView)
        click(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        click(panel.requireView().findViewById(R.id.send_button))
        assertEquals(listOf("u1"), server.live.sentGifts.single()["user_ids"])
    }

    /** J14: in a royal tab the gifts of royal levels above the listener's are locked: a tap on one picks nothing, while a
     *  gift of the listener's level is picked and sent. */
    @Test
    fun royalGiftsAboveTheListenersLevelAreLocked() {
        server.live.gifts.add(liveGift("g1", 10))
        server.live.gifts.add(liveGift("g2", 10) + ("royal_level" to "2"))
        server.live.giftTabs.add(liveGiftTab("t1", "Royal", listOf("g1", "g2")) + ("meta" to mapOf("type" to "5", "content" to "")))
        server.commerce.balance = 100
        val (panel, grid) = openGiftPanel(room(openRoom()))
        fun giftIn(row: Int) = com.privolor.waveradio.testing.views(grid.findViewHolderForAdapterPosition(row)!!.itemView)
            .filterIsInstance<RecyclerView>().single().findViewHolderForAdapterPosition(0)!!.itemView
        click(giftIn(1))
        click(panel.requireView().findViewById(R.id.send_button))
        assertTrue(server.live.sentGifts.isEmpty())
        click(giftIn(0))
        click(panel.requireView().findViewById(R.id.send_button))
        assertEquals("g1", server.live.sentGifts.single()["gift_id"])
    }

    /** J19/J29: a red envelope picked in the gift panel is set up in its own dialog; the amount typed is sent as the
     *  room's red envelope and paid from the listener's coins. */
    @Test
    fun sendRedEnvelope() {
        server.live.gifts.add(liveGift("r1", 0) + ("type" to "3"))
        server.live.giftTabs.add(liveGiftTab("t1", "Hot", listOf("r1")))
        server.commerce.balance = 800
        val activity = openRoom()
        val room = room(activity)
        val (panel, grid) = openGiftPanel(room)
        click(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        click(panel.requireView().findViewById(R.id.send_button))
        val dialog = panel.childFragmentManager.fragments.filterIsInstance<app.redenvelope.RedEnvelopeSettingsDialog>().single()
        val form = app.ui.binding.FlowLayoutBinding.bind(dialog.requireView())
        form.input.setText("500")
        click(form.actionButton)
        assertEquals(500, (server.home.lives.first { it["id"] == "l1" }["redenvelope_info"] as Map<*, *>)["point"])
        assertEquals(300, server.commerce.balance)
        assertTrue(server.live.sentGifts.isEmpty())
    }

    /** J15: the room's top-N chip opens the donor board, its leaderboards loaded from the server. */
    @Test
    fun roomLeaderboard() {
        val activity = openRoom()
        val room = room(activity)
        click(LiveRoomBinding.bind(room.requireView()).topNView)
        assertTrue(room.childFragmentManager.fragments.any { it is com.privolor.waveradio.live.leaderboard.LiveDonateBoardFragment })
        assertTrue(server.received.any { it.method == "GET" && it.path == "/api/v1/lives/l1/leaderboards" })
    }

    /** J16: the audience button lists the room's listeners from the server, the listener among them. */
    @Test
    fun audienceList() {
        val activity = openRoom()
        val room = room(activity)
        clickCommentButton(LiveRoomBinding.bind(room.requireView()).commentView, CommentBtnType.AUDIENCE)
        val sheet = room.childFragmentManager.fragments.filterIsInstance<AudienceFragment>().single()
        assertTrue(server.received.any { it.path == "/api/v2/lives/l1/listeners" })
        val shown = texts(sheet.requireView())
        assertTrue(shown.toString(), shown.any { "tester" == it })
    }

    /** J16: the streamer's avatar in the header, shown though she has no frame, opens their card; its follow button follows
     *  and turns to following, and a second tap opens the streamer's notification settings instead of following again. */
    @Test
    fun streamerCardFollowsThenOpensNotifications() {
        val room = room(openRoom())
        val avatar = com.privolor.waveradio.testing.views(LiveRoomBinding.bind(room.requireView()).streamerHeaderView)
            .single { it is android.widget.ImageView && it.hasOnClickListeners() }
        assertTrue(avatar.isShown)
        click(avatar)
        val card = room.childFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        val follow = PlayerScreenBinding.bind(card.requireView()).followButton
        click(follow)
        assertEquals("btn_following", follow.text.toString())
        click(follow)
        assertEquals(1, server.received.count { it.method == "POST" && it.path == "/api/v1/users/s1/follow" })
        assertEquals(1, room.childFragmentManager.fragments.filterIsInstance<PersonalNotificationSettingFragment>().size)
    }

    /** J16: the card's mention puts the streamer's name into the comment box, and into no other open room's. */
    @Test
    fun mentionFromTheStreamersCard() {
        val activity = openRoom()
        val room = room(activity)
        val binding = LiveRoomBinding.bind(room.requireView())
        click(com.privolor.waveradio.testing.views(binding.streamerHeaderView).first { it is TextView && it.text.toString() == "Alice" })
        click(PlayerScreenBinding.bind(room.childFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireView()).likeWaveButton)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("@Alice ", binding.commentView.findViewById<EditText>(R.id.player_search_input).text.toString())
        val other = activity.supportFragmentManager.fragments.filterIsInstance<LiveRoomFragment>().first { it.uuid != room.uuid }
        assertEquals("", LiveRoomBinding.bind(other.requireView()).commentView.findViewById<EditText>(R.id.player_search_input).text.toString())
    }

    /** J80: a comment's avatar opens its writer's card; from the streamer's card, Report reports the live. */
    @Test
    fun reportTheLiveFromTheStreamersCard() {
        server.live.comments["l1"] = mutableListOf(mapOf("created_at" to now, "is_dirty" to false, "live_id" to "l1", "msg" to "Welcome",
            "user" to homeUser("s1", "Alice"), "type" to 0, "background_opacity" to 0f, "audience_info" to mapOf("mute" to 0, "admin" to 0)))
        val room = room(openRoom())
        val row = laidOut(LiveRoomBinding.bind(room.requireView()).recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        click(row.findViewById(R.id.avatar_image_view))
        val card = room.childFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        val report = {
            click(PlayerScreenBinding.bind(card.requireView()).shareButton)
            val sheet = card.childFragmentManager.fragments.filterIsInstance<liveroom.admin.option.AdminOptionDialog>().last()
            tapText(laidOut(com.privolor.waveradio.testing.views(sheet.requireView()).filterIsInstance<RecyclerView>().single()), "Report")
        }
        // A report the server fails leaves no unhandled error (on a device, a crash); the next one goes through.
        assertEquals(emptyList<Throwable>(), failing("POST", "/api/v1/reports", report))
        assertTrue(card.isAdded)
        report()
        assertEquals(listOf(mapOf("src" to 2, "src_id" to "l1", "reported_user_id" to null)), server.posts.reports)
    }

    /** J17: a seated user's seat opens their card; an empty seat asks the server for a seat. */
    @Test
    fun seatTaps() {
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
            put("groupcall", mapOf("channel_name" to "l1", "queued_user_num" to 0, "seat_image_url" to "", "seats" to listOf(
                mapOf("status" to 1, "user" to server.chat.user("u1", "Ann"), "mic_status" to "0", "revenue_point" to 0),
                mapOf("status" to 0, "user" to null, "mic_status" to "0", "revenue_point" to 0))))
        })
        val room = room(activity)
        val seats = laidOut(com.privolor.waveradio.testing.views(LiveRoomBinding.bind(room.requireView()).groupcallSeatsView)
            .filterIsInstance<RecyclerView>().single())
        click(seats.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("u1", room.childFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireArguments().getString("bundle_key_user_id"))
        click(seats.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(listOf(server.shell.accounts.values.single()["id"]), server.live.seatRequests["l1"])
    }

    /** J17: the group call button asks the server for a seat; asking again while queued is refused, and the room
     *  says so. */
    @Test
    fun requestMicSeat() {
        val activity = openRoom()
        val binding = LiveRoomBinding.bind(room(activity).requireView())
        clickCommentButton(binding.commentView, CommentBtnType.GROUPCALL)
        assertEquals(listOf(server.shell.accounts.values.single()["id"]), server.live.seatRequests["l1"])
        assertTrue(binding.textView.text.isNullOrBlank())
        clickCommentButton(binding.commentView, CommentBtnType.GROUPCALL)
        assertEquals(1, server.live.seatRequests["l1"]?.size)
        assertTrue(!binding.textView.text.isNullOrBlank())
    }

    /** A room that ended before the listener opened it: no entering, the screen closes. */
    @Test
    fun endedRoomClosesAtOnce() {
        server.live.endedLives.add("l1")
        val activity = openRoom()
        assertTrue(activity.isFinishing)
        assertTrue(server.received.none { it.path == "/api/v2/lives/l1/enter" })
    }

    /** J23: the next room ended before the listener swiped to it: the end screen shows its streamer and up to four rooms
     *  on air instead (the server's pick, then the newest free ones), and the listener follows the streamer from there;
     *  its close reaches the room's state observer, which hides the end screen. */
    @Test
    fun liveEnded() {
        val activity = openRoom()
        server.live.endedLives.add("l2")
        for (i in 3..7) server.home.lives.add(homeLive("l$i", "Live $i", homeUser("s$i", "Streamer $i"), payRoomPoint = if (i == 5) 100 else 0))
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = pager.currentItem + 1
        settle()
        val ended = room(activity).childFragmentManager.fragments.filterIsInstance<LiveEndedFragment>().single()
        val binding = FragmentLiveEndedBinding.bind(ended.requireView())
        assertEquals("Bob", binding.nameTextView.text.toString())
        assertEquals(View.VISIBLE, binding.recommendViewsGroup.visibility)
        assertEquals(listOf("l1", "l3", "l4", "l6"),
            (binding.recyclerView.adapter as MultiTypeAdapter).items.map { (it as recommend.lives.RecommendLivesItem).liveDto.id })
        click(binding.followButton)
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/users/s2/follow" })
        click(binding.closeButton)
        assertEquals(View.GONE, LiveRoomBinding.bind(room(activity).requireView()).containerFrame.visibility)
        assertTrue(!binding.root.isShown)
    }

    /** J20: a live carrying a newbie mission shows it in the room; a tap opens its sheet, and the step whose countdown has
     *  ended claims its reward from the server, shown in the reward dialog, whose send button sends the gift. */
    @Test
    fun newbieMission() {
        val step = mapOf("start_timestamp" to 1_700_000_000L, "start_seconds" to 0, "end_seconds" to 0, "need_wait" to false,
            "is_disabled" to false, "reward" to mapOf("is_enabled" to true), "remind" to mapOf("is_enabled" to false, "msg" to mapOf("key" to "", "color" to "")))
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
            put("newbie_mission", mapOf("state" to "1", "icon_url" to "https://localhost/m.png", "disabled_icon_url" to "https://localhost/m.png",
                "banner_url" to "https://localhost/b.png", "unclaimed_gift_number" to 1, "countdown" to mapOf("cur_step_index" to 0, "steps" to listOf(step))))
        })
        val room = room(activity)
        val missionView = room.requireView().findViewById<View>(R.id.newbie_mission_view)
        assertEquals(View.VISIBLE, missionView.visibility)
        click(missionView)
        assertTrue(room.childFragmentManager.fragments.any { it is app.caldeno.CaldeNoSheet })
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/l1/newbie_mission/reward" })
        assertEquals(listOf("l1"), server.live.claimedRewards)
        val reward = room.childFragmentManager.fragments.filterIsInstance<com.privolor.waveradio.live.view.newbie_misson.MissionRewardDialog>().single()
        // The reward's send button, its only way out, sends the gift and closes it; the sheet's close icon closes the sheet.
        click(reward.requireView().findViewById(R.id.action_button_11))
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/gifts/send" && "newbie_rose" in it.body })
        assertTrue(room.childFragmentManager.fragments.none { it is com.privolor.waveradio.live.view.newbie_misson.MissionRewardDialog })
        click(room.childFragmentManager.fragments.filterIsInstance<app.caldeno.CaldeNoSheet>().single().requireView().findViewById(R.id.icon_view))
        assertTrue(room.childFragmentManager.fragments.none { it is app.caldeno.CaldeNoSheet })
    }

    private val now get() = System.currentTimeMillis() / 1000

    /** Waits through the room's keep-view loop (every 5 s) until [done]. */
    private fun settleUntil(done: () -> Boolean) = repeat(15) { if (!done()) settle() }

    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** J17: a listener on a mic seat is told when the streamer turns their mic off. */
    @Test
    fun micToastWhenStreamerMutes() {
        openRoom()
        val seat = mutableMapOf<String, Any?>("status" to 1, "user" to server.shell.accounts.values.single(), "mic_status" to "0", "revenue_point" to 0)
        server.home.lives.first { it["id"] == "l1" }["groupcall"] = mapOf("channel_name" to "call-l1", "queued_user_num" to 0,
            "seats" to listOf(seat), "seat_image_url" to "")
        val views = server.live.keepViews["l1"] ?: 0
        settleUntil { (server.live.keepViews["l1"] ?: 0) > views }
        seat["mic_status"] = "2"
        settleUntil { ShadowToast.getTextOfLatestToast() == "multiplemic_toast_djturnoffurmic" }
        assertEquals("multiplemic_toast_djturnoffurmic", ShadowToast.getTextOfLatestToast())
    }

    /** J23: the streamer ends the live while the listener is in it: the room turns to its end screen. */
    @Test
    fun liveEndsWhileListening() {
        val room = room(openRoom())
        server.live.endedLives.add("l1")
        settleUntil { room.childFragmentManager.fragments.any { it is LiveEndedFragment } }
        val ended = room.childFragmentManager.fragments.filterIsInstance<LiveEndedFragment>().single()
        assertEquals("Alice", FragmentLiveEndedBinding.bind(ended.requireView()).nameTextView.text.toString())
    }

    /** A live with a discount on one of the gift panel's tabs pops the discount up as the listener enters. */
    @Test
    fun discountPopUp() {
        server.live.giftTabs.add(liveGiftTab("t1", "Hot", emptyList()))
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
            put("discount_info", mapOf("gift" to mapOf("expired_milli_at" to System.currentTimeMillis() + 3_600_000,
                "target_tabs" to mapOf("all" to false, "tab_ids" to listOf("t1")), "banner_url" to "https://localhost/discount.png")))
        })
        val popUp = activity.supportFragmentManager.fragments.filterIsInstance<BaseInfoDialogFragment>().single()
        assertTrue(texts(popUp.requireView()).contains("gift_panel_discount_popup_title"))
    }

    /** J19: a listener sees the room's running red envelope and grabs it; its coins are theirs. */
    @Test
    fun grabRedEnvelope() {
        server.commerce.balance = 0
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
            put("redenvelope_info", mapOf("id" to "envelope-1", "sender" to homeUser("s1", "Alice"), "point" to 300,
                "pick_start_time" to now - 1, "pick_end_time" to now + 600, "picked" to false))
        })
        val room = room(activity)
        val envelope = LiveRoomBinding.bind(room.requireView()).redEnvelopeCountDownView
        assertEquals(View.VISIBLE, envelope.visibility)
        click(envelope)
        click(room.childFragmentManager.fragments.filterIsInstance<RedEnvelopeResultDialog>().single().requireView().findViewById(R.id.grab_button))
        assertEquals(300, server.commerce.balance)
    }

    /** A room whose live carries a vote with [status] (0 running, 1 ended). */
    private fun roomWithAVote(status: Int): LiveRoomFragment = room(openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
        put("vote_info", mapOf("id" to "vote-1", "title" to "Best song", "status" to status, "ended_at" to now + 600,
            "options" to listOf(mapOf("id" to "a", "name" to "Ann", "image_url" to "", "count" to 0), mapOf("id" to "b", "name" to "Bob", "image_url" to "", "count" to 2))))
    }))

    /** J19: a listener in a room with a running vote is asked for an answer once; the answer reaches the server. */
    @Test
    fun answerVote() {
        val room = roomWithAVote(0)
        val dialog = room.childFragmentManager.fragments.filterIsInstance<VoteOptionDialog>().single()
        click(laidOut(dialog.requireView().findViewById(R.id.list)).getChildAt(1))
        click(dialog.requireView().findViewById(R.id.tv_vote_confirm))
        assertEquals(listOf(listOf("l1", "vote-1", "b", server.shell.accounts.values.single()["id"])), server.broadcast.ballots)
        assertTrue(room.childFragmentManager.fragments.none { it is VoteOptionDialog })
    }

    /** J19: the vote's close button leaves it unanswered. */
    @Test
    fun voteClosedWithoutAnswer() {
        val room = roomWithAVote(0)
        click(room.childFragmentManager.fragments.filterIsInstance<VoteOptionDialog>().single().requireView().findViewById(R.id.close_button))
        assertTrue(room.childFragmentManager.fragments.none { it is VoteOptionDialog })
        assertTrue(server.broadcast.ballots.isEmpty())
    }

    /** J19: an ended vote shows its result, which its button closes. */
    @Test
    fun voteResultCloses() {
        val room = roomWithAVote(1)
        val result = room.childFragmentManager.fragments.filterIsInstance<app.vote.VoteResultDialog>().single()
        click(result.requireView().findViewById(R.id.action_button))
        assertTrue(room.childFragmentManager.fragments.none { it is app.vote.VoteResultDialog })
    }

    /** After three minutes in a room the listener is asked to share it; sharing earns one draw of the room's lottery,
     *  which the server keeps (this draw loses). The room's timers run on a clock the test moves on. */
    @Test
    fun shareRequestEarnsLotteryDraw() {
        val room = shareTheRoom()
        val me = server.shell.accounts.values.single()["id"]
        assertEquals(setOf("l1" to me), server.live.lotteryShares)
        val draw = room.childFragmentManager.fragments.filterIsInstance<LotteryShareDialog>().single()
        click(app.ui.binding.ImageButtonTextBinding.bind(draw.requireView()).actionButton)
        assertEquals(setOf("l1" to me), server.live.lotteryDraws)
        assertEquals("lotteryshare_toast_gg", ShadowToast.getTextOfLatestToast())
    }

    /** The lottery's close button leaves without a draw. */
    @Test
    fun lotteryClosedWithoutDrawing() {
        val room = shareTheRoom()
        click(room.childFragmentManager.fragments.filterIsInstance<LotteryShareDialog>().single().requireView().findViewById(R.id.iconImage))
        assertTrue(room.childFragmentManager.fragments.none { it is LotteryShareDialog })
        assertTrue(server.live.lotteryDraws.isEmpty())
    }

    /** Three minutes in a room (its timers on a clock the test moves on), then a tap on the share request in the chat. */
    private fun shareTheRoom(): LiveRoomFragment {
        val clock = TestScheduler()
        val activity = openRoom(beforeRoom = { RxJavaPlugins.setComputationSchedulerHandler { clock } })
        repeat(4) { clock.advanceTimeBy(61, TimeUnit.SECONDS); settle() }
        val room = room(activity)
        val list = laidOut(LiveRoomBinding.bind(room.requireView()).recyclerView)
        val request = (list.adapter as MultiTypeAdapter).items.indexOfFirst { it is LiveMessageItem.ShareRequestItem }
        list.scrollToPosition(request)
        click(laidOut(list).findViewHolderForAdapterPosition(request)!!.itemView.findViewById(R.id.action_text_view))
        return room
    }

    /** A gift line in the room's chat opens the gift panel. */
    @Test
    fun giftLineOpensGiftPanel() {
        server.live.comments["l1"] = mutableListOf(mapOf("created_at" to now, "is_dirty" to false, "live_id" to "l1", "msg" to "",
            "user" to homeUser("s2", "Bob"), "type" to 2, "background_opacity" to 0f, "audience_info" to mapOf("mute" to 0, "admin" to 0),
            "i18n_token" to mapOf("key" to "live_room_gift_sent", "color" to "#ffffff", "params" to emptyList<Any>())))
        val room = room(openRoom())
        val list = laidOut(LiveRoomBinding.bind(room.requireView()).recyclerView)
        click(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(room.childFragmentManager.fragments.any { it is GiftDialogWrapperFragment })
    }

    @get:Rule
    val compose = androidx.compose.ui.test.junit4.createEmptyComposeRule()

    /** Item 9: a wish the streamer sent shows in the room's chat as its gift cards; a card's send button opens the gift
     *  panel on the gift that fills the wish, which the listener then sends. */
    @Test
    fun wishlistCardOpensTheGiftPanelOnItsGift() {
        server.live.gifts.add(liveGift("g1", 10))
        server.live.giftTabs.add(liveGiftTab("t1", "Hot", listOf("g1")))
        server.commerce.balance = 100
        server.live.comments["l1"] = mutableListOf(mapOf("created_at" to now, "is_dirty" to false, "live_id" to "l1", "msg" to "",
            "user" to homeUser("s1", "Alice"), "type" to 5, "background_opacity" to 0f, "audience_info" to mapOf("mute" to 0, "admin" to 0),
            "cards" to listOf(mapOf("type" to 1, "wishlist_gift" to mapOf("icon_url" to "https://localhost/rose.png", "icon_type" to 1,
                "parent_icon_url" to "", "name" to "gift_rose", "point" to 10, "send_point" to 10, "send_gift_id" to "g1", "gift_id" to "rose")))))
        val room = room(openRoom())
        laidOut(LiveRoomBinding.bind(room.requireView()).recyclerView)
        compose.onNodeWithText("liveroom_wishlist_send_btn").performClick()
        settle()
        val panel = room.childFragmentManager.fragments.filterIsInstance<GiftDialogWrapperFragment>().single()
        click(panel.requireView().findViewById(R.id.send_button))
        assertEquals("g1", server.live.sentGifts.single()["gift_id"])
        assertEquals(90, server.commerce.balance)
    }

    /** The streamer's sticker shows in the listener's room with its words. */
    @Test
    fun streamerSticker() {
        val activity = openRoom(homeLive("l1", "Morning talk", homeUser("s1", "Alice")).apply {
            put("sticker_info", mapOf("id" to "sticker-1", "image_url" to "", "color" to "#FFFFFF", "content" to "Hello\\nall", "pos" to mapOf("x" to 0.1, "y" to 0.2)))
        })
        val binding = LiveRoomBinding.bind(room(activity).requireView())
        assertEquals(View.VISIBLE, binding.frameLayout2.visibility)
        assertEquals("Hello\nall", binding.textView3.text.toString())
    }
}
