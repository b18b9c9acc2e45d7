/*
 * Drives the streamer's side of a live from start to end under Robolectric against an in-process
 * test server. Tests seed that server's state (lives, admins, seats, gifts, balance, config)
 * before acting, then inspect it along with server.received. openSetting builds the set-up screen
 * from the intent that the main screen's go-live button starts, goLive submits a topic, and the
 * other helpers find the room fragment and tap its comment bar or its control-panel cells by icon.
 * Every activity controller a test builds is added to built, and closeScreens destroys them newest
 * first after each test. Steps are separated by settle or settleClocked, and by a real sleep where
 * the room's keep-alive must bring new server state.
 */
package com.privolor.waveradio.live.pushstream

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pushstream.pushsetting.PushSettingFragment
import com.privolor.waveradio.live.view.commentview.CommentView
import com.privolor.waveradio.testing.AppTest
import app.live.room.ExtendTimeDialogFragment
import app.live.room.LiveRoomFragment
import app.liveroom2.LiveRoomFragment as LiveEndPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.broadcast
import server.shell
import app.login.UserRepository
import app.ui.binding.ActivityMainBinding
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.WaveApplication
import server.gifts
import androidx.compose.ui.test.onNodeWithText
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithContentDescription
import server.home
import server.commerce
import server.homeUser
import server.live
import android.widget.ImageView
import app.admin.AdminListFragment
import app.live.room.InviteDialogFragment
import app.vote.CreateVoteFragment
import app.vote.VoteOptionDialog
import app.redenvelope.RedEnvelopeResultDialog
import com.privolor.waveradio.live.controls.ControlFragment
import java.time.Duration
import app.tallador.EditTopicFragment
import app.hint.LiveBackgroundFragment
import app.ui.binding.ToolbarPanelBinding
import com.privolor.waveradio.live.sticker.ChooseLiveStickerActivity
import com.privolor.waveradio.live.sticker.contentEditText
import com.privolor.waveradio.live.sticker.saveButton
import app.adapter.items.MultiTypeAdapter
import app.commentview.CommentBtnType
import app.commentview.CommentViewBtn

/** Jobs 24, 25 and 30: a streamer sets up a live, goes on air, runs the room, extends the time and ends it. */
class BroadcastJobsTest : AppTest() {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Depth-first: each fragment of this manager is tested against the type, and a fragment that
     * doesn't match has its child manager searched; the first hit in list order wins, and the
     * result is null if nothing matches anywhere.
     */
    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else it.childFragmentManager.find(type) }

    /** Opens the set-up as the user does: signed in with a picture, the main screen's go-live button on the home tab
     *  (the microphone granted), then the set-up from the intent the button started. Without [microphone], it is taken
     *  away once the set-up shows. */
    private fun openSetting(microphone: Boolean = true): PushStreamActivity {
        signIn("Streamer")
        // Gives the single server account a picture, and fetchMyUser then reloads the local user
        // from the server; the empty handlers drop both the result and any error.
        server.shell.accounts.values.single()["avatar_url"] = "${server.baseUrl}files/me.jpg"
        (app as WaveApplication).scope.get<UserRepository>().fetchMyUser().subscribe({}, {})
        // The microphone is granted before the main screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getLaunchIntent(app, null, true)).setup()
        built.add(main)
        settleClocked()
        (main.get().binding as ActivityMainBinding).tabBar.bar.findViewById<View>(R.id.progress_frame).performClick()
        settle()
        // Drains every activity started on the application until the queue returns null, then
        // requires exactly one that targets PushStreamActivity.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().single { it.component?.className == PushStreamActivity::class.java.name }
        val controller = Robolectric.buildActivity(PushStreamActivity::class.java, intent).setup()
        built.add(controller)
        settle()
        // Revoked only after the set-up is showing, so the screen opens normally and the missing
        // permission is met only when going live.
        if (!microphone) shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        return controller.get()
    }

    /**
     * Kept in creation order, so reversing it destroys later screens before the screens that
     * opened them.
     */
    private val built = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Closes the screens a test opened, so no room, timer or keep-alive runs on into the next test. */
    @org.junit.After
    fun closeScreens() {
        built.reversed().forEach { it.pause().stop().destroy() }
        settle()
    }

    /** Types the topic and taps "go live" on the set-up page. */
    private fun goLive(activity: PushStreamActivity, topic: String) {
        // The !! throws if the set-up fragment is not present anywhere in the fragment tree.
        val setting = activity.supportFragmentManager.find(PushSettingFragment::class.java)!!
        setting.requireView().findViewById<EditText>(R.id.topic_edit_text).setText(topic)
        setting.requireView().findViewById<View>(R.id.push_stream_button).performClick()
        settle()
    }

    /**
     * Null before going live or when the live was refused, and several tests assert exactly that.
     */
    private fun room(activity: PushStreamActivity) = activity.supportFragmentManager.find(LiveRoomFragment::class.java)

    /** The list laid out, so its rows exist. */
    private fun laidOut(list: RecyclerView): RecyclerView {
        // Advances the main looper by 600 ms so that work posted for the list runs before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // An explicit measure and layout at a fixed 1080×1920 makes the RecyclerView bind its rows
        // as children; without this pass, childCount and getChildAt would have no rows to give.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * Returns the view itself if it is a RecyclerView, otherwise searches the children
     * depth-first. runCatching turns a subtree with no match into null so the search moves on,
     * while a miss at the top level throws NoSuchElementException.
     */
    private fun recyclerIn(view: View): RecyclerView = view as? RecyclerView
        ?: (0 until (view as android.view.ViewGroup).childCount).firstNotNullOf { i -> (view.getChildAt(i) as? android.view.ViewGroup)?.let { runCatching { recyclerIn(it) }.getOrNull() } }

    /** Taps the comment bar's button at [indexFromEnd] (the streamer's bar ends with MIC, FUNCTION; in a call MIC, QUEUE, FUNCTION). */
    private fun tapBarButton(activity: PushStreamActivity, indexFromEnd: Int) {
        val bar = room(activity)!!.requireView().findViewById<CommentView>(R.id.comment_view)
        val list = laidOut(bar.findViewById(R.id.list))
        // Counts from the last child: with five buttons, indexFromEnd 0 picks child 4 (FUNCTION)
        // and 1 picks child 3 (MIC, or QUEUE in a call).
        list.getChildAt(list.childCount - 1 - indexFromEnd).findViewById<View>(R.id.comment_button).performClick()
        settle()
    }

    /** Opens the control panel from the comment bar: its cells, each with the icon it shows. */
    private fun openControls(activity: PushStreamActivity): Map<Int, View> {
        // Zero from the end is FUNCTION, the button that opens the control panel.
        tapBarButton(activity, 0)
        val panel = room(activity)!!.childFragmentManager.find(ControlFragment::class.java)!!
        val list = laidOut(panel.requireView().findViewById(R.id.list))
        // Keys each cell by the drawable resource its icon was created from, so tests can address
        // cells by icon rather than by position; if two cells share an icon, associateBy keeps
        // only the last.
        return (0 until list.childCount).map(list::getChildAt)
            .associateBy { shadowOf(it.findViewById<ImageView>(R.id.icon).drawable).createdFromResId }
    }

    /** Opens the control panel from the comment bar and taps the cell showing [icon]. */
    private fun tapControl(activity: PushStreamActivity, icon: Int) {
        // getValue throws when no cell shows the icon, which is how a test fails if that control
        // is missing.
        openControls(activity).getValue(icon).performClick()
        settle()
    }

    /** Turns the group call on from the control panel, with [seated] audience members already on seats. */
    private fun startGroupCall(activity: PushStreamActivity, vararg seated: String) {
        tapControl(activity, R.drawable.live_fuction_btn_multimic)
        @Suppress("UNCHECKED_CAST")
        val seats = (server.home.lives.single { it["id"] == "push-1" }["groupcall"] as MutableMap<String, Any?>)["seats"] as MutableList<MutableMap<String, Any?>>
        // Adds one occupied seat per given id, each holding a user named "Fan " plus the id.
        seated.forEach { seats.add(mutableMapOf("status" to 1, "user" to homeUser(it, "Fan $it"), "mic_status" to "0", "revenue_point" to 0)) }
    }

    @Test
    fun job24_setUpAndGoLive() {
        val activity = openSetting()
        // The leading space and trailing newline test trimming: the body must contain the topic
        // wrapped in quotes with nothing else inside them.
        goLive(activity, " Karaoke with friends\n")
        // single() also fails if the live was created more than once.
        val create = server.received.single { it.method == "POST" && it.path == "/api/v1/lives" }
        // Passing the body as the message prints the request when the check fails.
        assertTrue(create.body, create.body.contains("\"Karaoke with friends\""))
        // push-1 is the id the live has on the test server, and every later request path in these
        // tests uses it.
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/push-1/publish" })
        // The live is the signed-up user's: her name heads the room.
        val header = com.privolor.waveradio.testing.texts(room(activity)!!.requireView().findViewById(R.id.streamer_header_view))
        // The header must show the name given to signIn and must not contain "Me".
        assertTrue(header.toString(), "Streamer" in header && "Me" !in header)
    }

    @get:org.junit.Rule
    val compose = androidx.compose.ui.test.junit4.createEmptyComposeRule()

    /** Job 24: the set-up's wishlist button opens the gift collection to pick from: a campaign of this month, one of its
     *  gifts, Save; the wishlist then goes out with the live. */
    @Test
    fun job24_wishlistGoesOutWithTheLive() {
        val now = java.time.LocalDate.now()
        // monthValue is not zero-padded, so the key for the third month ends in "/3"; the seeded
        // campaign sits under the current month so the collection shows it.
        server.gifts.campaignsByMonth["${now.year}/${now.monthValue}"] = listOf(mapOf("campaign_type" to 2, "campaign_id" to "c1",
            "year" to now.year, "month" to now.monthValue, "banner_url" to "https://localhost/c.png", "join_status" to 1,
            "total_count" to 1, "received_count" to 0, "sent_count" to 0))
        // Campaign c1 gets one group with one gift, "rose", and that is the gift the test later
        // picks.
        server.gifts.giftsByCampaign["c1"] = mutableMapOf("web_url" to "https://localhost/w", "direction" to 1, "display_name" to "Winter",
            "hide_point" to false, "groups" to listOf(mapOf("i18n_key" to "group_a", "sub_groups" to listOf(mapOf("gifts" to listOf(
                mapOf("icon_type" to 1, "id" to "rose", "icon_url" to "https://localhost/rose.png", "i18n_key" to "gift_rose", "point" to 10,
                    "count" to 0, "level" to 0, "threshold" to 0, "i18n_key_level" to "", "type" to 1, "started_at" to 0, "ended_at" to 0)))))))
        val activity = openSetting()
        activity.findViewById<View>(R.id.wish_list_button).performClick()
        settle()
        // The wishlist button starts the collection activity, and the test builds it from that
        // same started intent.
        val collection = Robolectric.buildActivity(CollectionGiftActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        built.add(collection)
        settleClocked()
        // substring = true matches any node whose content description contains "banner".
        compose.onNodeWithContentDescription("banner", substring = true).performClick()
        settleClocked()
        compose.onNodeWithContentDescription("gift_img").performClick()
        settleClocked()
        compose.onNodeWithText("btn_save").performClick()
        settleClocked()
        // isFinishing shows that the collection closed itself after Save.
        assertTrue(collection.get().isFinishing)
        goLive(activity, "Karaoke")
        val create = server.received.single { it.method == "POST" && it.path == "/api/v1/lives" }
        // The wishlist picked earlier must travel in the create request, carrying the rose's id.
        assertTrue(create.body, create.body.contains("\"wishlist_gifts\"") && create.body.contains("\"gift_id\":\"rose\""))
    }

    @Test
    fun job24_withoutMicrophoneNoLiveIsCreated() {
        val activity = openSetting(microphone = false)
        goLive(activity, "Night songs")
        // Without the microphone no create request goes out and no room appears.
        assertFalse(server.received.any { it.method == "POST" && it.path == "/api/v1/lives" })
        assertNull(room(activity))
    }

    @Test
    fun job24_dirtyTopicIsRefusedAndTheSetUpStays() {
        val activity = openSetting()
        goLive(activity, "dirty words")
        // For this topic the create request is sent but no publish follows, and the set-up stays
        // on screen.
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives" })
        assertFalse(server.received.any { it.path.endsWith("/publish") })
        assertNull(room(activity))
        assertNotNull(activity.supportFragmentManager.find(PushSettingFragment::class.java))
    }

    @Test
    fun job25_streamerMutesTheMicrophone() {
        val activity = openSetting()
        goLive(activity, "Night songs")
        // MIC is the second button from the end.
        tapBarButton(activity, 1) // MIC
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/push-1/mute" })
        // The server's live record now shows mic_status 1.
        assertEquals(1, server.home.lives.single { it["id"] == "push-1" }["mic_status"])
    }

    /** Job 18: with the games on, the streamer's Game button opens the games dialog, then Pet the pet panel. */
    @Test
    fun job18_streamerOpensTheGamesThenThePet() {
        @Suppress("UNCHECKED_CAST")
        server.shell.config["features"] = server.shell.config["features"] as Map<String, Any?> + ("game" to mapOf("all" to true, "redblue" to true))
        val activity = openSetting()
        goLive(activity, "Karaoke")
        val list = laidOut(room(activity)!!.requireView().findViewById<CommentView>(R.id.comment_view).findViewById(R.id.list))
        // The bar's button types are read from its adapter so positions can be turned into counts
        // from the end: with six types and GAME at index 2, size−1−2 gives 3 from the end, which
        // tapBarButton maps back to child 2.
        val types = (list.adapter as MultiTypeAdapter).items.map { (it as CommentViewBtn).type }
        tapBarButton(activity, types.size - 1 - types.indexOf(CommentBtnType.GAME))
        assertNotNull(room(activity)!!.childFragmentManager.find(com.privolor.waveradio.live.view.games.GameTabDialogFragment::class.java))
        tapBarButton(activity, types.size - 1 - types.indexOf(CommentBtnType.Pet))
        assertNotNull(room(activity)!!.childFragmentManager.find(cydevel.ui.LiveTabFragment::class.java))
    }

    @Test
    fun job28_streamerRemovesARoomAdmin() {
        // Two admins are seeded, so the sheet should list two rows.
        server.broadcast.admins.add(homeUser("u1", "Ann"))
        server.broadcast.admins.add(homeUser("u2", "Bob"))
        val activity = openSetting()
        goLive(activity, "Karaoke")
        tapControl(activity, R.drawable.admin_fuction)
        val sheet = room(activity)!!.childFragmentManager.find(AdminListFragment::class.java)!!
        // recyclerIn finds the sheet's list without depending on its id.
        val list = laidOut(recyclerIn(sheet.requireView()))
        assertEquals(2, list.childCount)
        // The first row is u1, and removing that row must send DELETE for u1.
        list.getChildAt(0).findViewById<View>(R.id.remove_button).performClick()
        settle()
        assertTrue(server.received.any { it.method == "DELETE" && it.path == "/api/v1/me/live_admins/u1" })
        // The list is laid out again after the removal, and one row must remain.
        assertEquals(1, laidOut(list).childCount)
        assertEquals(listOf("u2"), server.broadcast.admins.map { it["id"] })
    }

    @Test
    fun job27_hostAcceptsASeatRequest() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        startGroupCall(activity)
        // Turning the group call on sends a PATCH with mode 1.
        assertTrue(server.received.any { it.method == "PATCH" && it.path == "/api/v1/lives/push-1" && it.body.contains("\"mode\":1") })
        // Audience and seat requests are seeded after the call is on and before the queue opens,
        // so the queue's list reads them.
        server.live.audiences["push-1"] = mutableListOf(homeUser("u1", "Ann"), homeUser("u2", "Bob"))
        server.live.seatRequests["push-1"] = mutableListOf("u1", "u2")
        // In a call the bar ends with MIC, QUEUE, FUNCTION, so 1 from the end is QUEUE.
        tapBarButton(activity, 1) // the queue
        val queue = room(activity)!!.childFragmentManager.find(InviteDialogFragment::class.java)!!
        val list = laidOut(recyclerIn(queue.requireView()))
        assertEquals(2, list.childCount)
        // The second row is u2; accepting u2 leaves only u1 queued on the server.
        list.getChildAt(1).findViewById<View>(R.id.button_follow).performClick()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/push-1/groupcall/accept" && it.body.contains("u2") })
        assertEquals(listOf("u1"), server.live.seatRequests["push-1"])
    }

    /** Jobs 27, 31: a private room's group call turns on with the private-room hint on the room. */
    @Test
    fun job27_privateRoomTurnsTheGroupCallOn() {
        val activity = openSetting()
        // The private-room switch is flipped on the set-up, before going live.
        activity.findViewById<View>(R.id.private_room_switch_btn).performClick()
        goLive(activity, "Karaoke")
        assertEquals(true, server.home.lives.single { it["id"] == "push-1" }["is_private_room"])
        startGroupCall(activity)
        assertTrue(server.received.any { it.method == "PATCH" && it.path == "/api/v1/lives/push-1" && it.body.contains("\"mode\":1") })
        // The seats view shows once the group call is on.
        assertEquals(View.VISIBLE, room(activity)!!.requireView().findViewById<View>(R.id.groupcall_seats_view).visibility)
    }

    @Test
    fun job28_noAdminsShowsTheEmptyHint() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        tapControl(activity, R.drawable.admin_fuction)
        val sheet = room(activity)!!.childFragmentManager.find(AdminListFragment::class.java)!!
        // The admin list is fetched even when it is empty, and the empty hint shows.
        assertTrue(server.received.any { it.method == "GET" && it.path == "/api/v1/me/live_admins" })
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.action_layout).visibility)
    }

    @Test
    fun job27_fullSeatsKeepTheRequestQueued() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        // Four seats are filled before the request is accepted, and the test expects the accept to
        // go out while u1 stays queued and the queue dialog stays open.
        startGroupCall(activity, "s1", "s2", "s3", "s4")
        server.live.audiences["push-1"] = mutableListOf(homeUser("u1", "Ann"))
        server.live.seatRequests["push-1"] = mutableListOf("u1")
        tapBarButton(activity, 1) // the queue
        val queue = room(activity)!!.childFragmentManager.find(InviteDialogFragment::class.java)!!
        laidOut(recyclerIn(queue.requireView())).getChildAt(0).findViewById<View>(R.id.button_follow).performClick()
        settle()
        assertTrue(server.received.any { it.path == "/api/v1/lives/push-1/groupcall/accept" })
        assertEquals(listOf("u1"), server.live.seatRequests["push-1"])
        assertTrue(queue.isAdded)
    }

    @Test
    fun job29_streamerStartsAVote() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        startGroupCall(activity, "u1", "u2")
        tapControl(activity, R.drawable.vote)
        // The vote form may sit under the activity or under the room fragment, so both fragment
        // trees are searched.
        val create = activity.supportFragmentManager.find(CreateVoteFragment::class.java)
            ?: room(activity)!!.childFragmentManager.find(CreateVoteFragment::class.java)!!
        create.requireView().findViewById<EditText>(R.id.title_edit).setText("Who sings best")
        create.requireView().findViewById<View>(R.id.submit_button).performClick()
        settle()
        assertTrue(server.received.any { it.path == "/api/v1/lives/push-1/groupcall/vote" && it.body.contains("Who sings best") })
        // A sent vote brings up the vote options dialog.
        assertNotNull(activity.supportFragmentManager.find(VoteOptionDialog::class.java))
    }

    /** The control panel follows the room: Chat once a group call is on (the microphone open), Vote gone while a vote runs. */
    @Test
    fun job29_controlPanelFollowsTheCallAndTheVote() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        // Before a group call the panel has no Chat cell.
        assertFalse(R.drawable.maintab_chat_icon in openControls(activity))
        startGroupCall(activity, "u1")
        assertTrue(R.drawable.maintab_chat_icon in openControls(activity))
        assertTrue(R.drawable.vote in openControls(activity))
        // The running vote ends 600 s after now, in Unix seconds.
        server.home.lives.single { it["id"] == "push-1" }["vote_info"] = mapOf("id" to "vote-9", "title" to "Best song", "status" to 0,
            "ended_at" to System.currentTimeMillis() / 1000 + 600, "options" to emptyList<Any>())
        Thread.sleep(4000) // the room's keep-alive (every 5 s) brings the vote
        settle()
        // The Vote cell disappears while the vote runs.
        assertFalse(R.drawable.vote in openControls(activity))
    }

    @Test
    fun job29_dirtyVoteTitleIsRefused() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        startGroupCall(activity, "u1")
        tapControl(activity, R.drawable.vote)
        val create = activity.supportFragmentManager.find(CreateVoteFragment::class.java)
            ?: room(activity)!!.childFragmentManager.find(CreateVoteFragment::class.java)!!
        // For this title the request goes out, the form stays open, and the server stores no vote.
        create.requireView().findViewById<EditText>(R.id.title_edit).setText("dirty")
        create.requireView().findViewById<View>(R.id.submit_button).performClick()
        settle()
        assertTrue(server.received.any { it.path == "/api/v1/lives/push-1/groupcall/vote" })
        assertTrue(create.isAdded)
        assertNull(server.home.lives.single { it["id"] == "push-1" }["vote_info"])
    }

    @Test
    fun job19_streamerVotesInTheRoomsPoll() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        // Unix time in seconds, the unit of the vote's ended_at.
        val now = System.currentTimeMillis() / 1000
        // Two options, a and b, so the dialog should show two rows.
        server.home.lives.single { it["id"] == "push-1" }["vote_info"] = mapOf("id" to "vote-9", "title" to "Best song", "status" to 0,
            "ended_at" to now + 600, "options" to listOf(mapOf("id" to "a", "name" to "Ann", "image_url" to "", "count" to 0),
                mapOf("id" to "b", "name" to "Bob", "image_url" to "", "count" to 0)))
        Thread.sleep(4000) // the room's keep-alive (every 5 s) brings the vote
        settle()
        val dialog = activity.supportFragmentManager.find(VoteOptionDialog::class.java)!!
        val list = laidOut(dialog.requireView().findViewById(R.id.list))
        assertEquals(2, list.childCount)
        // The second row is option b, which the ballot must record.
        list.getChildAt(1).performClick()
        dialog.requireView().findViewById<View>(R.id.tv_vote_confirm).performClick()
        settle()
        // Each ballot is recorded as live id, vote id, option id and voter id.
        assertEquals(listOf(listOf("push-1", "vote-9", "b", server.shell.accounts.values.single()["id"])), server.broadcast.ballots)
    }

    @Test
    fun job19_streamerGrabsARedEnvelope() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        val now = System.currentTimeMillis() / 1000
        // With the balance at zero, a successful pick leaves exactly the envelope's 500 points.
        server.commerce.balance = 0
        // The pick window opened 1 s ago and closes 60 s from now, so the envelope can be grabbed
        // when its dialog shows.
        server.home.lives.single { it["id"] == "push-1" }["redenvelope_info"] = mapOf("id" to "envelope-9", "sender" to homeUser("u1", "Ann"),
            "point" to 500, "pick_start_time" to now - 1, "pick_end_time" to now + 60, "picked" to false)
        Thread.sleep(4000) // the room's keep-alive (every 5 s) brings the envelope
        settle()
        // The envelope's countdown view opens the result dialog, which holds the grab button.
        room(activity)!!.requireView().findViewById<View>(R.id.red_envelope_count_down_view).performClick()
        settle()
        val dialog = activity.supportFragmentManager.find(RedEnvelopeResultDialog::class.java)!!
        dialog.requireView().findViewById<View>(R.id.grab_button).performClick()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/redenvelopes/info/envelope-9/pick" })
        // The server records the picking user's id under the envelope's id.
        assertEquals(server.shell.accounts.values.single()["id"], server.broadcast.picks["envelope-9"])
        assertEquals(500, server.commerce.balance)
    }

    /** Goes live with a 300 s limit, so the room asks at once whether to extend the time: the activity and that dialog. */
    private fun liveWithTheExtendDialog(): Pair<PushStreamActivity, ExtendTimeDialogFragment> {
        // The 300 s limit is set on the server before the set-up opens.
        server.broadcast.liveConfig["maximum_streaming_time_sec"] = 300L
        val activity = openSetting()
        goLive(activity, "Night songs")
        // Two seconds of looper time pass before the extend dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        settle()
        // The !! throws if the room or its extend dialog is missing.
        return activity to room(activity)!!.childFragmentManager.find(ExtendTimeDialogFragment::class.java)!!
    }

    @Test
    fun job30_extendTheTimeThenEndTheLive() {
        val (activity, extend) = liveWithTheExtendDialog()
        // detailView is the dialog's extend choice.
        extend.requireView().findViewById<TextView>(R.id.detailView).performClick()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/push-1/extend_time" })
        // The server counts one extension for the live.
        assertEquals(1, server.broadcast.extended["push-1"])

        // A gift of 3 roses worth 300 points is recorded before ending, and the end page must show
        // that 300.
        server.live.sentGifts.add(mapOf("live_id" to "push-1", "gift_id" to "rose", "count" to 3, "point" to 300))
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(server.received.any { it.method == "DELETE" && it.path == "/api/v1/lives/push-1" })
        // LiveEndPage is the aliased end-of-live fragment.
        val end = activity.supportFragmentManager.find(LiveEndPage::class.java)!!
        assertEquals("300", end.requireView().findViewById<TextView>(R.id.frequency_text).text.toString())
    }

    @Test
    fun job30_refusedExtensionKeepsTheDialog() {
        // With the server's extension limit at zero, the request goes out but the dialog stays.
        server.broadcast.extendLimit = 0
        val extend = liveWithTheExtendDialog().second
        extend.requireView().findViewById<TextView>(R.id.detailView).performClick()
        settle()
        assertTrue(server.received.any { it.path == "/api/v1/lives/push-1/extend_time" })
        assertTrue(extend.isAdded)
    }

    @Test
    fun job30_noThanksClosesTheExtendDialog() {
        val extend = liveWithTheExtendDialog().second
        // footerView is the "no thanks" choice, which closes the dialog without any extend
        // request.
        extend.requireView().findViewById<TextView>(R.id.footerView).performClick()
        settle()
        assertFalse(extend.isAdded)
        assertTrue(server.received.none { it.path == "/api/v1/lives/push-1/extend_time" })
    }

    /** Opens the sticker screen from the room's control panel and saves [text] on the first sticker. */
    private fun setSticker(activity: PushStreamActivity, text: String): ChooseLiveStickerActivity {
        tapControl(activity, R.drawable.live_sticker_edit)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChooseLiveStickerActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(ChooseLiveStickerActivity::class.java, intent).setup()
        built.add(controller)
        settle()
        // Binds the content view's first child as a ToolbarPanelBinding so the sticker editor's
        // text field and save button can be reached.
        val screen = ToolbarPanelBinding.bind(controller.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        screen.contentEditText.setText(text)
        screen.saveButton.performClick()
        settle()
        return controller.get()
    }

    @Test
    fun job29_streamerSetsASticker() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        val screen = setSticker(activity, "Hello all")
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/lives/push-1/sticker" && it.body.contains("Hello all") })
        assertEquals("Hello all", (server.home.lives.single { it["id"] == "push-1" }["sticker_info"] as Map<*, *>)["content"])
        // The sticker screen closes after a successful save.
        assertTrue(screen.isFinishing)
        Thread.sleep(4000) // the room's keep-alive (every 5 s) brings the sticker
        settle()
        // Once the keep-alive delivers the sticker, the bottom area shows its text.
        assertEquals(View.VISIBLE, room(activity)!!.requireView().findViewById<View>(R.id.bottom_container).visibility)
        assertEquals("Hello all", room(activity)!!.requireView().findViewById<TextView>(R.id.hint_text).text.toString())
        // The sticker's picture goes to the sticker area, not into the header's photo of the same id.
        assertNotNull(room(activity)!!.requireView().findViewById<View>(R.id.streamer_header_view).findViewById<ImageView>(R.id.badge_image).drawable)
    }

    @Test
    fun job29_dirtyStickerIsRefusedAndTheScreenStays() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        // For this text the request goes out, the server stores no sticker, and the screen stays
        // open.
        val screen = setSticker(activity, "dirty")
        assertTrue(server.received.any { it.path == "/api/v1/lives/push-1/sticker" })
        assertNull(server.home.lives.single { it["id"] == "push-1" }["sticker_info"])
        assertFalse(screen.isFinishing)
    }

    /** Opens the topic editor from the room's topic bar, checks it shows the live's topic, and saves [topic]. */
    private fun editTopic(activity: PushStreamActivity, topic: String): EditTopicFragment {
        room(activity)!!.requireView().findViewById<View>(R.id.topic_title_text_view).performClick()
        settle()
        val edit = activity.supportFragmentManager.find(EditTopicFragment::class.java)!!
        val input = edit.requireView().findViewById<EditText>(R.id.input_edit)
        // The editor must show the current topic, so callers have to go live with "Karaoke".
        assertEquals("Karaoke", input.text.toString())
        input.setText(topic)
        edit.requireView().findViewById<View>(R.id.save_btn).performClick()
        settle()
        return edit
    }

    @Test
    fun job25_streamerChangesTheTopic() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        editTopic(activity, "Night songs")
        assertTrue(server.received.any { it.method == "PATCH" && it.path == "/api/v1/lives/push-1" && it.body.contains("Night songs") })
        assertEquals("Night songs", server.home.lives.single { it["id"] == "push-1" }["title"])
        val topicBar = room(activity)!!.requireView().findViewById<View>(R.id.carousel_view)
        // Only the topic bar's first text is compared.
        assertEquals(listOf("Night songs"), com.privolor.waveradio.testing.texts(topicBar).take(1))
    }

    /** Job 25: a background picked from the control panel is uploaded, and the live gets the uploaded address. */
    @Test
    fun job25_streamerSetsTheBackground() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        tapControl(activity, R.drawable.ic_background)
        val page = activity.supportFragmentManager.find(LiveBackgroundFragment::class.java)!!
        // The picture view starts the image picker for a result.
        page.requireView().findViewById<View>(R.id.bgImage).performClick()
        settle()
        // Writes a 9×16 PNG into the cache to serve as the picked image.
        val picked = android.net.Uri.fromFile(java.io.File(app.cacheDir, "bg.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(9, 16, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        })
        // The first result answers the picker with the file's uri; each receiveResult consumes the
        // next intent started for a result, so the order matters.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(picked))
        settle()
        // The second result answers the crop step, returning the same file as UCrop's output uri.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, picked))
        settle()
        page.requireView().findViewById<View>(R.id.tvSave).performClick()
        settle()
        val patch = server.received.single { it.method == "PATCH" && it.path == "/api/v1/lives/push-1" }
        // The live's background must be the one address the server recorded for the upload.
        assertTrue(patch.body, patch.body.contains("\"background_image_url\":\"${server.shell.uploads.single()}\""))
    }

    @Test
    fun job25_dirtyTopicIsRefusedAndTheEditorStays() {
        val activity = openSetting()
        goLive(activity, "Karaoke")
        val edit = editTopic(activity, "dirty songs")
        assertTrue(server.received.any { it.method == "PATCH" && it.path == "/api/v1/lives/push-1" })
        // The refused topic leaves the server's title unchanged.
        assertEquals("Karaoke", server.home.lives.single { it["id"] == "push-1" }["title"])
        assertTrue(edit.isAdded)
    }
}
