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
import com.privolor.waveradio.message.chatroomlist.LeaveChatRoomDialogFragment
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.privolor.waveradio.api.message.circle.CircleTab
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import server.chat
import server.home
import server.homeLive
import server.shell
import java.time.Duration
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.bindingadapters.StringResolver
import app.report.MessageDialog
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.live.gift.giftdialog.GiftTabFragment
import com.privolor.waveradio.message.groupchat.circle.list.PublicGroupChatMemberListActivity
import com.privolor.waveradio.message.groupchat.circle.room.LongClickDialog
import com.privolor.waveradio.message.groupchat.setting.GroupChatMembersFragment
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import meet.BirthDatePickerFragment
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowToast
import server.commerce
import server.live
import server.liveGift
import server.liveGiftTab
import server.posts
import java.io.File
import java.util.Locale
import androidx.viewpager2.widget.ViewPager2
import app.groupchat.CircleTabsFragment
import com.privolor.waveradio.testing.texts
import com.privolor.waveradio.testing.views

/** The chat part's jobs (10, 31, 35-42, 44-48, 50) and the rules they rest on, from the app's own screens. */
class ChatJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Runs the main looper with its clock moving, so lists get their layout passes. */
    private fun settle() = settleClocked()

    /** The screens a test built, closed after it so nothing runs on into the next test. */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closeScreens() = screens.asReversed().forEach { it.pause().stop().destroy() }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(context, type)): T =
        Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }.get().also { settle() }

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    private fun calls() = server.received.map { "${it.method} ${it.path}" }

    /** Signs up as "Me" through the app and makes that account the chat server's user. */
    private fun signedIn(birthDay: String? = null): String {
        val signUp = open(SignInActivity::class.java)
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
        assertTrue("$shown", "Alice" in shown && "Bob" in shown && "Me" !in shown) // each row names the partner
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
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        tapText(screen.window.decorView, "Accept")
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

    /** With location on, opens the Meet tab, where the server finds Alice and Bob near me. */
    private fun openMeetTab(): MainActivity {
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); meetUsers.addAll(listOf("u1", "u2")) }
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.0; longitude = 121.5; time = 1 })
        val screen = open(MainActivity::class.java, MainActivity.newIntent(context, null, false))
        screen.selectTabFromOutside(MainTab.MEET)
        settle()
        return screen
    }

    /** J44: with location on, the Meet tab posts where I am and lists the users the server finds near me. */
    @Test
    fun meetTabListsUsers() {
        signedIn(birthDay = "2000-01-01")
        val screen = openMeetTab()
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
        val list = search.findViewById<RecyclerView>(R.id.listView)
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
        val screen = openGroupSettings()
        val name = screen.findViewById<EditText>(R.id.group_name_edit_text)
        assertEquals("Friends", name.text.toString())
        name.setText("Weekend")
        settle()
        click(screen.findViewById(R.id.change_group_name_button))
        assertEquals(calls().toString(), "Weekend", server.chat.rooms.first { it["id"] == "g1" }["name"])
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        tapText(screen.window.decorView, "Leave group")
        assertTrue(calls().toString(), server.chat.rooms.none { it["id"] == "g1" } && screen.isFinishing)
    }

    /** The group "Friends" with Alice and Bob, and its settings opened from the room's menu. */
    private fun openGroupSettings(): GroupChatSettingActivity {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); room("g1", listOf(me, "u1", "u2"), "Friends") }
        val room = open(ChatRoomActivity::class.java, ChatRoomActivity.intentOf(context, "g1"))
        val toolbar = views(room.window.decorView).filterIsInstance<Toolbar>().first()
        toolbar.menu.performIdentifierAction(R.id.chat_room_dialog, 0)
        settle()
        return open(GroupChatSettingActivity::class.java, shadowOf(room).nextStartedActivity)
    }

    /** J39's rule: a new name longer than twelve characters keeps the change button off, however long it grows. */
    @Test
    fun groupRenameTooLongIsRefused() {
        val screen = openGroupSettings()
        val name = screen.findViewById<EditText>(R.id.group_name_edit_text)
        name.setText("Thirteen char")
        settle()
        name.setText("Fourteen chars")
        settle()
        assertTrue(!screen.findViewById<View>(R.id.change_group_name_button).isEnabled)
    }

    private fun circle(id: String, name: String, creator: String = server.chat.meId) = mutableMapOf<String, Any?>("id" to id,
        "name" to name, "description" to "", "creator" to server.chat.users[creator], "creator_user_id" to creator,
        "message_total_count" to 0, "unread_count" to 0, "created_at" to 1L)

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
        val list = hotList(screen)
        val shown = texts(list)
        assertTrue(shown.toString(), "Book club" in shown && list.adapter?.itemCount == 2)
    }

    /** The Circle tab's hot list, as the tab lays it out. */
    private fun hotList(main: MainActivity): RecyclerView =
        main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it.arguments?.getSerializable("circle_category") == CircleTab.Hot }.requireView().findViewById(R.id.recycler_view)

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
        val me = signedIn()
        server.chat.circles.add(circle("c1", "Book club"))
        server.chat.circleMembers["c1"] = mutableListOf(me)
        val room = GlobalContext.get().get<Gson>().fromJson(server.gson.toJson(server.chat.circles.first()), CircleRoomDto::class.java)
        PublicChatRoomActivity.enterRoom(context, room).subscribe()
        val screen = open(PublicChatRoomActivity::class.java, shadowOf(context).nextStartedActivity)
        val input = screen.findViewById<ChatInputView>(R.id.chat_input)
        input.findViewById<EditText>(R.id.input).setText("anyone reading?")
        settle()
        click(input.findViewById(R.id.sendButton))
        assertEquals(calls().toString(), "anyone reading?", server.chat.circleMessages.getValue("c1").last()["content"])
    }

    /** J41: a circle's room is marked read as I leave it: the server clears the circle's unread count. */
    @Test
    fun circleRoomMarkedReadOnLeaving() {
        signedIn()
        hotCircle("c1", "Book club")
        server.chat.circles.single()["unread_count"] = 3
        openCircle("Book club")
        val room = screens.removeAt(screens.lastIndex).pause() // I go back from the room
        settle()
        room.stop().destroy()
        assertEquals(calls().toString(), 0, server.chat.circles.single()["unread_count"])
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

    /** J35: a long press on a room of the chat list offers its removal; the dialog asks to leave, and leaving removes the room. */
    @Test
    fun chatRoomLeftFromTheList() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); room("r1", listOf(me, "u1")); message("r1", "u1", "hello there") }
        val screen = open(ChatRoomListActivity::class.java)
        val row = views(screen.window.decorView).filterIsInstance<RecyclerView>().flatMap(::rows).first { "hello there" in texts(it) }
        row.performLongClick()
        click(row.findViewById(R.id.remove_button))
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<LeaveChatRoomDialogFragment>().single().requireView()
        assertTrue(texts(dialog).toString(), "Leave this chat?" in texts(dialog))
        tapText(dialog, "Leave")
        assertTrue(calls().toString(), server.chat.rooms.none { it["id"] == "r1" })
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

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** Adds circle [id], listed as hot, with its [members]. */
    private fun hotCircle(id: String, name: String, creator: String = server.chat.meId, members: List<String> = listOf(server.chat.meId)) {
        server.chat.circles.add(circle(id, name, creator))
        server.chat.circleCategories.getOrPut("1") { mutableListOf() }.add(id)
        server.chat.circleMembers[id] = members.toMutableList()
    }

    /** Adds [authorId]'s text to circle [roomId]. */
    private fun circleMessage(roomId: String, authorId: String, content: String) {
        val list = server.chat.circleMessages.getOrPut(roomId) { mutableListOf() }
        list.add(mutableMapOf("id" to "$roomId-${list.size + 1}", "type" to 0, "content" to content,
            "created_at" to (list.size + 1L), "author" to server.chat.users[authorId]))
    }

    private data class CircleScreens(val main: MainActivity, val roomIntent: Intent, val room: PublicChatRoomActivity)

    /** Opens the Circle tab and, from its hot list, the room of the circle [name]. */
    private fun openCircle(name: String): CircleScreens {
        val main = open(MainActivity::class.java, MainActivity.newIntent(context, null, false))
        main.selectTabFromOutside(MainTab.CIRCLE)
        settle()
        click(rows(hotList(main)).first { name in texts(it) })
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        return CircleScreens(main, intent, open(PublicChatRoomActivity::class.java, intent))
    }

    private fun input(room: Activity) = room.findViewById<ChatInputView>(R.id.chat_input).findViewById<EditText>(R.id.input)

    /** Opens the circle's settings from its room's menu: the intent that started them, and the screen. */
    private fun circleSettings(room: PublicChatRoomActivity): Pair<Intent, PublicGroupChatSettingActivity> {
        room.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.chat_room_dialog, 0)
        settle()
        val intent = shadowOf(room).nextStartedActivityForResult.intent
        return intent to open(PublicGroupChatSettingActivity::class.java, intent)
    }

    /** Hands what [from] finished with back to [to], which started it with [intent]. */
    private fun returnResult(from: Activity, to: Activity, intent: Intent) {
        shadowOf(to).receiveResult(intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        settle()
    }

    /** Long-presses the message [text] and answers the options its menu offers. */
    private fun longPress(room: PublicChatRoomActivity, text: String): List<String> {
        var row: View? = views(room.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
        while (row != null && !row.performLongClick()) row = row.parent as? View
        settle()
        return optionRows(room).map { views(it).filterIsInstance<TextView>().joinToString { t -> t.text } }
    }

    private fun optionRows(room: PublicChatRoomActivity): List<View> {
        val list = room.supportFragmentManager.fragments.filterIsInstance<LongClickDialog>().single().requireView()
            .findViewById<RecyclerView>(R.id.recycler_view_11)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return rows(list)
    }

    private fun choose(room: PublicChatRoomActivity, option: String) =
        click(optionRows(room).first { views(it).any { v -> v is TextView && v.text.toString() == option } })

    /** The fragments of [fm] and of their children. */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Picks the gift panel's first gift and sends it. */
    private fun sendFirstGift(screen: FragmentActivity) {
        val panel = fragments(screen.supportFragmentManager).filterIsInstance<GiftDialogWrapperFragment>().single()
        val grid = panel.childFragmentManager.fragments.filterIsInstance<GiftTabFragment>().first().requireView() as RecyclerView
        click(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        click(panel.requireView().findViewById(R.id.send_button))
    }

    private fun giftOnSale() {
        server.live.gifts.add(liveGift("g1", 10))
        server.live.giftTabs.add(liveGiftTab("t1", "Hot", listOf("g1")))
        server.commerce.balance = 100
    }

    /** J41: in a circle's room a long press offers copy, and on my own message delete too; delete drops it on the server. */
    @Test
    fun circleRoomMessageOptions() {
        val me = signedIn()
        server.chat.user("u1", "Alice")
        hotCircle("c1", "Book club")
        circleMessage("c1", "u1", "hello all")
        circleMessage("c1", me, "my note")
        val (_, _, room) = openCircle("Book club")
        assertEquals(listOf("message_option_copy"), longPress(room, "hello all"))
        choose(room, "message_option_copy")
        assertEquals("hello all", room.getSystemService(ClipboardManager::class.java).text.toString())
        assertEquals(listOf("message_option_copy", "message_option_delete"), longPress(room, "my note"))
        choose(room, "message_option_delete")
        assertEquals(calls().toString(), listOf("hello all"), server.chat.circleMessages.getValue("c1").map { it["content"] })
    }

    /** J41: an image picked in a circle's room is uploaded and posted to the circle. */
    @Test
    fun circleRoomSendsImage() {
        signedIn()
        hotCircle("c1", "Book club")
        val (_, _, room) = openCircle("Book club")
        click(room.findViewById<ChatInputView>(R.id.chat_input).findViewById(R.id.closeButton))
        val pick = shadowOf(room).nextStartedActivityForResult
        val photo = File(context.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
        val posted = server.chat.circleMessages["c1"].orEmpty()
        assertEquals(calls().toString(), listOf(1), posted.map { it["type"] })
        assertEquals(server.shell.uploads, posted.map { it["content"] })
    }

    /** J41: the gift button of a circle's room opens the gift panel; the gift sent costs my points and goes to the
     *  circle's creator. */
    @Test
    fun circleRoomSendsGift() {
        signedIn()
        giftOnSale()
        server.chat.user("u1", "Alice")
        hotCircle("c1", "Book club", creator = "u1")
        val (_, _, room) = openCircle("Book club")
        click(room.findViewById<ChatInputView>(R.id.chat_input).findViewById(R.id.backButton))
        sendFirstGift(room)
        assertEquals(calls().toString(), listOf(Triple("c1", "g1", "u1")), server.chat.gifts)
        assertEquals(90, server.commerce.balance)
    }

    /** J41: the mic of a circle's room mutes me: the input takes no text until I unmute. */
    @Test
    fun circleRoomMute() {
        signedIn()
        hotCircle("c1", "Book club")
        val (_, _, room) = openCircle("Book club")
        val mic = room.findViewById<ChatInputView>(R.id.chat_input).findViewById<View>(R.id.micButton)
        assertTrue(input(room).isEnabled)
        click(mic)
        assertTrue(!input(room).isEnabled)
        click(mic)
        assertTrue(input(room).isEnabled)
    }

    /** J41: a member leaves a circle from its room's settings: the server drops the membership, the room's input goes
     *  quiet, and back on the Circle tab the tab turns to my circles. */
    @Test
    fun leaveCircleFromRoom() {
        signedIn()
        server.chat.user("u1", "Alice")
        hotCircle("c1", "Book club", creator = "u1")
        val (main, roomIntent, room) = openCircle("Book club")
        val (intent, settings) = circleSettings(room)
        click(settings.findViewById(R.id.tv_member_status))
        val confirm = settings.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        click(confirm.requireView().findViewById(R.id.tv_confirm))
        assertEquals(calls().toString(), emptyList<String>(), server.chat.circleMembers["c1"])
        returnResult(settings, room, intent)
        assertTrue(!input(room).isEnabled)
        returnResult(room, main, roomIntent)
        val pager = main.supportFragmentManager.fragments.single { it is CircleTabsFragment }.requireView().findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(CircleTab.My.itemPosition, pager.currentItem)
    }

    /** J42: a circle I'm not in opens with its input off; joining it from the room's settings lets me write there. */
    @Test
    fun joinCircleFromRoom() {
        val me = signedIn()
        server.chat.user("u1", "Alice")
        hotCircle("c1", "Book club", creator = "u1", members = listOf("u1"))
        val (_, _, room) = openCircle("Book club")
        assertTrue(!input(room).isEnabled)
        val (intent, settings) = circleSettings(room)
        click(settings.findViewById(R.id.tv_member_status))
        assertEquals(calls().toString(), listOf("u1", me), server.chat.circleMembers["c1"])
        returnResult(settings, room, intent)
        assertTrue(input(room).isEnabled)
    }

    /** J42: the creator renames a circle from its room's settings; the server keeps the name and the room shows it. */
    @Test
    fun renameCircleFromRoom() {
        signedIn()
        hotCircle("c1", "Book club")
        val (_, _, room) = openCircle("Book club")
        val (intent, settings) = circleSettings(room)
        val form = PublicGroupChatSettingBinding(settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.editTitle.setText("Readers")
        settle()
        click(form.toolbar.applyChanges)
        assertEquals(calls().toString(), "Readers", server.chat.circles.single()["name"])
        returnResult(settings, room, intent)
        assertEquals("Readers", room.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    /** J42: the creator can't save a circle name longer than 20 characters. */
    @Test
    fun overLongCircleNameCannotBeSaved() {
        signedIn()
        hotCircle("c1", "Book club")
        val (_, _, room) = openCircle("Book club")
        val (_, settings) = circleSettings(room)
        val form = PublicGroupChatSettingBinding(settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.editTitle.setText("A name of twenty-one!")
        settle()
        assertTrue(!form.toolbar.applyChanges.isEnabled)
    }

    /** J42: in a circle's member list, reached from its room's settings, a member's row opens their profile. */
    @Test
    fun circleMemberOpensProfile() {
        val me = signedIn()
        server.chat.user("u1", "Alice")
        hotCircle("c1", "Book club", members = listOf(me, "u1"))
        val (_, _, room) = openCircle("Book club")
        val (_, settings) = circleSettings(room)
        click(settings.findViewById(R.id.member_list))
        val members = open(PublicGroupChatMemberListActivity::class.java, shadowOf(settings).nextStartedActivity)
        click(rows(members.findViewById(R.id.recycler_view)).first { "Alice" in texts(it) })
        assertEquals("u1", shadowOf(members).nextStartedActivity.getStringExtra("USER_ID"))
    }

    /** Picks [key]'s entry in a private room's menu. */
    private fun chooseRoomOption(screen: ChatRoomActivity, key: String) {
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.chat_room_dialog, 0)
        settle()
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val label = StringResolver.getLocalizedString(context, key)
        menu.performItemClick(null, (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == label }, 0)
        settle()
    }

    /** Signs in and opens my private room "r1" with Alice. */
    private fun openPrivateRoom(): ChatRoomActivity {
        signedIn()
        server.chat.apply { user("u1", "Alice"); room("r1", listOf("u1")) }
        return open(ChatRoomActivity::class.java, ChatRoomActivity.intentOf(context, "r1"))
    }

    /** J36: blocking from a private room's menu drops the room on the server, puts the partner in my block list (the one
     *  settings show) and closes the room with a notice. */
    @Test
    fun blockPrivateRoom() {
        val screen = openPrivateRoom()
        chooseRoomOption(screen, "btn_block")
        assertTrue(calls().toString(), server.chat.rooms.none { it["id"] == "r1" } && screen.isFinishing)
        assertEquals(listOf("u1"), server.chat.blocked)
        assertEquals(screen.getString(R.string.toast_blocked), ShadowToast.getTextOfLatestToast())
    }

    /** J36: reporting from a private room's menu sends the report on the partner and says so; the room stays open. */
    @Test
    fun reportPrivateRoom() {
        val screen = openPrivateRoom()
        chooseRoomOption(screen, "btn_report")
        assertEquals(calls().toString(), listOf(listOf("r1", "u1")), server.posts.reports.map { listOf(it["src_id"], it["reported_user_id"]) })
        assertEquals(screen.getString(R.string.toast_reported), ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
    }

    /** J36: the gift button of a private room opens the gift panel; the gift sent costs my points and goes to my partner. */
    @Test
    fun privateRoomSendsGift() {
        val screen = openPrivateRoom()
        giftOnSale()
        click(screen.findViewById<ChatInputView>(R.id.chat_input_view).findViewById(R.id.backButton))
        sendFirstGift(screen)
        assertEquals(calls().toString(), listOf(Triple("r1", "g1", "u1")), server.chat.gifts)
        assertEquals(90, server.commerce.balance)
    }

    /** Opens group [roomId]'s member list: the room's menu, its settings, then the members label. */
    private fun openGroupMembers(roomId: String): Pair<GroupChatSettingActivity, GroupChatMembersFragment> {
        val room = open(ChatRoomActivity::class.java, ChatRoomActivity.intentOf(context, roomId))
        room.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.chat_room_dialog, 0)
        settle()
        val settings = open(GroupChatSettingActivity::class.java, shadowOf(room).nextStartedActivity)
        click(settings.findViewById(R.id.group_user_text))
        return settings to settings.supportFragmentManager.fragments.filterIsInstance<GroupChatMembersFragment>().single()
    }

    private fun memberIds(roomId: String) =
        (server.chat.rooms.first { it["id"] == roomId }["members"] as List<*>).map { (it as Map<*, *>)["id"] }

    /** J39: a group's member list shows its members; the group's creator removes one, and the server drops them. */
    @Test
    fun groupMembersListedAndRemoved() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); room("g1", listOf(me, "u1", "u2"), "Friends") }
        val (_, members) = openGroupMembers("g1")
        val list = members.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(texts(list).toString(), "Alice" in texts(list) && "Bob" in texts(list))
        click(rows(list).first { "Alice" in texts(it) }.findViewById(R.id.remove_text_view))
        val confirm = members.childFragmentManager.fragments.filterIsInstance<GeneralAnnouncementDialogFragment>().single()
        click(confirm.requireView().findViewById(R.id.okButton))
        assertEquals(calls().toString(), listOf(me, "u2"), memberIds("g1"))
    }

    /** J38: the group's creator adds a member from its member list: the group search finds them by name, and the
     *  server adds the one checked. */
    @Test
    fun addGroupMemberBySearch() {
        val me = signedIn()
        server.chat.apply { user("u1", "Alice"); user("u2", "Bob"); room("g1", listOf(me, "u1"), "Friends") }
        val (settings, members) = openGroupMembers("g1")
        click(members.requireView().findViewById(R.id.content_layout))
        val search = open(GroupChatSearchActivity::class.java, shadowOf(settings).nextStartedActivityForResult.intent)
        val query = search.findViewById<EditText>(R.id.searchInput)
        query.setText("bo")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        val found = rows(search.findViewById(R.id.recentList))
        assertEquals(calls().toString(), listOf("Bob"), found.flatMap { texts(it) }.filter { it == "Alice" || it == "Bob" })
        click(found.single())
        click(search.findViewById(R.id.confirm_button))
        assertEquals(calls().toString(), listOf(me, "u1", "u2"), memberIds("g1"))
    }

    /** J44: without a birthday the Meet tab asks for it; once it is entered, the tab lists the users near me. */
    @Test
    fun meetTabAfterBirthday() {
        signedIn()
        val screen = openMeetTab()
        val picker = fragments(screen.supportFragmentManager).filterIsInstance<BirthDatePickerFragment>().first()
        assertTrue(context.getString(R.string.meet_birthday_confirm) in texts(picker.requireView()))
        click(picker.requireView().findViewById(R.id.title_text_5))
        val shown = shown(screen)
        assertTrue("$shown ${calls()}", "Alice" in shown && "Bob" in shown)
    }

    /** J44: a birthday entered on a device whose locale writes other digits reaches the server in Latin digits. */
    @Test
    fun birthdaySentInLatinDigits() {
        signedIn()
        val picker = fragments(openMeetTab().supportFragmentManager).filterIsInstance<BirthDatePickerFragment>().first()
        val locale = Locale.getDefault()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try { picker.requireView().findViewById<View>(R.id.title_text_5).performClick() } finally { Locale.setDefault(locale) }
        settle()
        val sent = server.shell.accounts.values.single()["birthday"].toString()
        assertTrue("$sent ${calls()}", sent.matches(Regex("[0-9]{4}/[0-9]{2}/[0-9]{2}")))
    }
}
