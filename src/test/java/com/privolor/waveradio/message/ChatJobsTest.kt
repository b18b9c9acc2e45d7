package com.privolor.waveradio.message

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import com.google.gson.Gson
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.maintab.follow.FollowListActivity
import com.privolor.waveradio.maintab.follow.FollowListFragment
import com.privolor.waveradio.maintab.followinglives.FollowingLivesActivity
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import com.privolor.waveradio.message.chatroomlist.ChatInvitationsActivity
import com.privolor.waveradio.message.chatroomlist.ChatRoomListActivity
import com.privolor.waveradio.match.DailyMatchActivity
import com.privolor.waveradio.search.SearchActivity
import com.privolor.waveradio.search.GroupChatSearchActivity
import com.privolor.waveradio.message.groupchat.CreateGroupChatActivity
import app.ui.binding.ChatInputBinding
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.search.InviteSearchActivity
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.message.groupchat.circle.PublicGroupChatSettingActivity
import app.ui.binding.PublicGroupChatSettingBinding
import com.privolor.waveradio.message.groupchat.circle.room.PublicChatRoomActivity
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.maintab.voicebottle.VoiceBottleActivity
import androidx.appcompat.widget.Toolbar
import com.privolor.waveradio.message.groupchat.setting.GroupChatSettingActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import server.chat
import server.home
import server.homeLive
import server.shell
import java.time.Duration
import com.privolor.waveradio.testing.texts
import com.privolor.waveradio.testing.views

/** The chat part's jobs (10, 31, 35-42, 44-48, 50) and the rules they rest on, from the app's own screens. */
class ChatJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Runs the main looper with its clock moving, so lists get their layout passes. */
    private fun settle() = settleClocked()

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(context, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    private fun calls() = server.received.map { "${it.method} ${it.path}" }

    /** Signs up as "Me" through the app and makes that account the chat server's user. */
    private fun signedIn(birthDay: String? = null): String {
        val signUp = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val model = signUp.getViewModel<SignInViewModel> { parametersOf(0, signUp) }
        model.requestAccountSignIn().also { settle() }
        model.register("Me", null, 1, birthDay).also { settle() }
        val me = server.shell.accounts.values.single()
        server.chat.meId = me["id"] as String
        server.chat.users[server.chat.meId] = me
        return server.chat.meId
    }

    /** Lets the throttled click listeners take a click, then clicks. */
    private fun click(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        settle()
    }

    /** J35: the chat list shows my rooms with their last message. */
    @Test
    fun chatListShowsRooms() {
        val me = signedIn()
        server.chat.apply {
            user("u1", "Alice"); user("u2", "Bob")
            room("r1", listOf(me, "u1")); message("r1", "u1", "hello there")
            room("r2", listOf(me, "u2")); message("r2", "u2", "see you")
        }
        val screen = open(ChatRoomListActivity::class.java)
        val shown = shown(screen)
        assertTrue("$shown ${calls()}", shown.any { "hello there" in it } && shown.any { "see you" in it })
    }

    /** J36: in a new private room I type a message and send it; the server keeps it. */
    @Test
    fun privateChatSendsMessage() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); room("r1", listOf(me, "u1")) }
        val screen = open(ChatRoomActivity::class.java, ChatRoomActivity.intentOf(context, "r1"))
        val input = views(screen.window.decorView).first { it is ChatInputView }
        input.findViewById<EditText>(R.id.input).setText("good morning")
        settle()
        click(input.findViewById(R.id.sendButton))
        assertEquals(calls().toString(), "good morning", server.chat.messages.getValue("r1").last()["content"])
    }

    /** J37: the invitations screen lists a waiting invitation; accepting it joins the room on the server. */
    @Test
    fun acceptChatInvitation() {
        val me = signedIn()
        server.chat.apply {
            user("u1", "Alice")
            invitations.add(room("r9", listOf(me, "u1")).also { rooms.remove(it); it["approve_status"] = "1" })
        }
        val screen = open(ChatInvitationsActivity::class.java)
        val accept = screen.findViewById<View>(R.id.accept_btn)
        assertTrue("${shown(screen)} ${calls()}", accept != null)
        click(accept)
        assertTrue(calls().toString(), server.chat.invitations.isEmpty() && server.chat.rooms.any { it["id"] == "r9" })
    }

    /** J10: the following-lives screen asks for followed streamers' lives and lists them. */
    @Test
    fun followingLivesListed() {
        signedIn()
        server.home.lives.add(homeLive("live1", "Morning show", server.chat.user("s1", "Streamer")))
        server.chat.followings.add("s1")
        val screen = open(FollowingLivesActivity::class.java, FollowingLivesActivity.createIntent(context))
        assertTrue(calls().toString(), server.received.any { it.path == "/api/v1/lives" && it.query["following"] == "true" })
        assertTrue(shown(screen).toString(), shown(screen).any { "Morning show" in it })
    }

    /** J48: searching by name lists the matching users only. */
    @Test
    fun searchFindsUsers() {
        signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob") }
        val screen = open(SearchActivity::class.java)
        val input = screen.findViewById<EditText>(R.id.searchInput)
        input.setText("ali")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertTrue(calls().toString(), server.received.any { it.path == "/api/v1/users" && it.query["q"] == "ali" })
        assertTrue(shown(screen).toString(), "Alice" in shown(screen) && "Bob" !in shown(screen))
    }

    /** J50: my followings list shows whom I follow. */
    @Test
    fun followingsListed() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); followings.addAll(listOf("u1", "u2")) }
        val meDto = GlobalContext.get().get<Gson>().fromJson(server.gson.toJson(server.chat.users.getValue(me)), UserDto::class.java)
        val screen = open(FollowListActivity::class.java,
            FollowListActivity.createIntent(context, meDto, FollowListFragment.ListType.Followings))
        val shown = shown(screen)
        assertTrue("$shown ${calls()}", "Alice" in shown && "Bob" in shown)
    }

    /** J44: with location on, the Meet tab posts where I am and lists the users the server finds near me. */
    @Test
    fun meetTabListsUsers() {
        signedIn(birthDay = "2000-01-01")
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); meetUsers.addAll(listOf("u1", "u2")) }
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.0; longitude = 121.5; time = 1 })
        val screen = open(MainActivity::class.java, MainActivity.newIntent(context, null, false))
        screen.selectTabFromOutside(MainTab.MEET)
        settle()
        assertEquals(calls().toString(), listOf(121.5, 25.0), server.chat.location)
        val shown = shown(screen)
        val list = screen.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.message_list) }
        assertTrue("$shown ${calls()} ${list?.adapter?.itemCount} ${list?.height}", "Alice" in shown && "Bob" in shown)
    }

    /** J47: the daily match opens for sign-up; joining it is sent to the server and the button shows it applied. */
    @Test
    fun dailyMatchSignUp() {
        signedIn()
        val screen = open(DailyMatchActivity::class.java)
        val start = screen.findViewById<TextView>(R.id.startBtn)
        assertEquals(screen.getString(R.string.dailymatch_btn_enabled), start.text.toString())
        click(start)
        assertEquals(calls().toString(), "1", server.chat.matchStatus)
        assertEquals(screen.getString(R.string.dailymatch_btn_applied), start.text.toString())
        assertTrue(!start.isEnabled)
    }

    /** J38: I pick two members on the search screen, name the group and create it; the server makes the room with them. */
    @Test
    fun createGroupChat() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); recommended.addAll(listOf("u1", "u2")) }
        val screen = open(CreateGroupChatActivity::class.java, CreateGroupChatActivity.createIntent(context))
        val form = ChatInputBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        click(form.listLayout)
        val pick = shadowOf(screen).nextStartedActivityForResult
        val search = open(GroupChatSearchActivity::class.java, pick.intent)
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals("${shown(search)} ${calls()}", 2, rows.size)
        rows.forEach { click(it) }
        click(search.findViewById(R.id.confirm_button))
        shadowOf(screen).receiveResult(pick.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        settle()
        assertTrue(shown(screen).toString(), "Alice" in shown(screen) && "Bob" in shown(screen))
        form.inputField.setText("Weekend")
        settle()
        click(form.footerBinding.rightText)
        val room = server.chat.rooms.first()
        assertEquals(calls().toString(), "Weekend", room["name"])
        assertEquals(listOf(me, "u1", "u2"), (room["members"] as List<*>).map { (it as Map<*, *>)["id"] })
    }

    /** J39: from the group room's menu its creator renames the group, then leaves it; the server keeps both. */
    @Test
    fun groupChatSettings() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); room("g1", listOf(me, "u1", "u2"), "Friends") }
        val room = open(ChatRoomActivity::class.java, ChatRoomActivity.intentOf(context, "g1"))
        val toolbar = views(room.window.decorView).filterIsInstance<Toolbar>().first()
        toolbar.menu.performIdentifierAction(R.id.chat_room_dialog, 0)
        settle()
        val screen = open(GroupChatSettingActivity::class.java, shadowOf(room).nextStartedActivity)
        val name = screen.findViewById<EditText>(R.id.group_name_edit_text)
        assertEquals("Friends", name.text.toString())
        name.setText("Weekend")
        settle()
        click(screen.findViewById(R.id.change_group_name_button))
        assertEquals(calls().toString(), "Weekend", server.chat.rooms.first { it["id"] == "g1" }["name"])
        click(screen.findViewById(R.id.exit_group_text))
        assertTrue(calls().toString(), server.chat.rooms.none { it["id"] == "g1" } && screen.isFinishing)
    }

    private fun circle(id: String, name: String) = mutableMapOf<String, Any?>("id" to id, "name" to name, "description" to "",
        "creator" to server.chat.users[server.chat.meId], "message_total_count" to 0, "unread_count" to 0, "created_at" to 1L)

    /** J40: the Circle tab asks for the hot circles and lists them. */
    @Test
    fun circleTabListsCircles() {
        signedIn()
        server.chat.apply {
            circles.addAll(listOf(circle("c1", "Book club"), circle("c2", "Night owls")))
            circleCategories["1"] = mutableListOf("c1", "c2")
            circleCategories["2"] = mutableListOf("c2")
            circleCategories["3"] = mutableListOf()
        }
        val screen = open(MainActivity::class.java, MainActivity.newIntent(context, null, false))
        screen.selectTabFromOutside(MainTab.CIRCLE)
        settle()
        assertTrue(calls().toString(), server.received.any { it.path == "/api/v1/circle/rooms" && it.query["category_id"] == "1" })
        // The main screen's tab container wraps its content, which leaves the pager no height here: lay the hot list out.
        val hot = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view) }.first { it.adapter?.itemCount == 2 }
        hot.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        hot.layout(0, 0, 720, 1280)
        val shown = texts(hot)
        assertTrue(shown.toString(), "Book club" in shown && "Night owls" in shown)
    }

    /** J46: the voice bottle shows the first user's card; passing on it tells the server to skip that user. */
    @Test
    fun voiceBottleSkipsUser() {
        signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); voiceBottleUsers.addAll(listOf("u1", "u2")) }
        val screen = open(VoiceBottleActivity::class.java, VoiceBottleActivity.createIntent(context, false, null))
        assertTrue("${shown(screen)} ${calls()}", "Alice" in shown(screen))
        click(views(screen.window.decorView).first { it.id == R.id.dislike_button && it.isShown })
        assertEquals(calls().toString(), listOf("u1"), server.chat.skipped)
    }

    /** J41: in a circle's room I type a message and send it; the server keeps it in that circle. */
    @Test
    fun circleRoomSendsMessage() {
        signedIn()
        server.chat.circles.add(circle("c1", "Book club"))
        val room = GlobalContext.get().get<Gson>().fromJson(server.gson.toJson(server.chat.circles.first()), CircleRoomDto::class.java)
        PublicChatRoomActivity.enterRoom(context, room).subscribe()
        val screen = open(PublicChatRoomActivity::class.java, shadowOf(context).nextStartedActivity)
        val input = screen.findViewById<ChatInputView>(R.id.chat_input)
        input.findViewById<EditText>(R.id.input).setText("anyone reading?")
        settle()
        click(input.findViewById(R.id.sendButton))
        assertEquals(calls().toString(), "anyone reading?", server.chat.circleMessages.getValue("c1").last()["content"])
    }

    /** J42: from the Circle tab I create a circle with a name and an intro; the server makes it and I am its member. */
    @Test
    fun createCircle() {
        val me = signedIn()
        val main = open(MainActivity::class.java, MainActivity.newIntent(context, null, false))
        main.selectTabFromOutside(MainTab.CIRCLE)
        settle()
        PublicGroupChatSettingActivity.start(main).subscribe()
        settle()
        val screen = open(PublicGroupChatSettingActivity::class.java, shadowOf(main).nextStartedActivity)
        val form = PublicGroupChatSettingBinding(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.editTitle.setText("Book club")
        form.editDescription.setText("One chapter a week")
        settle()
        click(form.toolbar.applyChanges)
        val circle = server.chat.circles.first()
        assertEquals(calls().toString(), "Book club", circle["name"])
        assertEquals(listOf(me), server.chat.circleMembers[circle["id"]])
    }

    /** J31: the invite screen of my private room lists whom I follow; inviting one sends the invitation and marks the row. */
    @Test
    fun inviteUsersToPrivateRoom() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); followings.addAll(listOf("u1", "u2")) }
        val live = GlobalContext.get().get<Gson>().fromJson(server.gson.toJson(homeLive("l1", "Private talk", server.chat.users.getValue(me))), LiveDto::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        InviteSearchActivity.start(host, live)
        val screen = open(InviteSearchActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.listView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Alice" }
        assertTrue("${shown(screen)} ${calls()}", row != null && "Bob" in shown(screen))
        click(row!!.findViewById(R.id.actionButton))
        assertEquals(calls().toString(), listOf("u1"), server.chat.invited["l1"])
    }

    /** With no rooms the chat list shows its empty hint instead of a list. */
    @Test
    fun emptyChatListShowsHint() {
        signedIn()
        val screen = open(ChatRoomListActivity::class.java)
        assertTrue(shown(screen).toString(), "chatpage_empty_title_notyet" in shown(screen))
    }

    /** Rejecting an invitation drops it on the server without joining the room. */
    @Test
    fun rejectChatInvitation() {
        val me = signedIn()
        server.chat.apply {
            user("u1", "Alice")
            invitations.add(room("r9", listOf(me, "u1")).also { rooms.remove(it); it["approve_status"] = "1" })
        }
        val screen = open(ChatInvitationsActivity::class.java)
        click(screen.findViewById(R.id.reject_btn))
        assertTrue(calls().toString(), server.chat.invitations.isEmpty() && server.chat.rooms.isEmpty())
        assertTrue(shown(screen).toString(), screen.findViewById<View>(R.id.reject_btn) == null)
    }

    /** A group name longer than twelve characters turns the create button off. */
    @Test
    fun groupNameTooLongIsRefused() {
        signedIn()
        val screen = open(CreateGroupChatActivity::class.java, CreateGroupChatActivity.createIntent(context))
        val form = ChatInputBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.inputField.setText("A name too long")
        settle()
        assertTrue(!form.footerBinding.rightText.isEnabled)
        assertTrue(calls().toString(), server.received.none { it.method == "POST" && it.path == "/api/v1/chat/rooms" })
    }
}
