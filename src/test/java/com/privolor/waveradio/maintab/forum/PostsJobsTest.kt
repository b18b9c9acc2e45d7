package com.privolor.waveradio.maintab.forum

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import app.forum.CircleViewModel
import app.forum2.ForumFragment
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SingleScreenActivity
import com.privolor.waveradio.maintab.forum.notification.ForumNotificationActivity
import com.privolor.waveradio.maintab.forum.post.ForumSinglePostContainerActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView
import app.util.getLocalizedString
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.live.gift.giftdialog.GiftTabFragment
import server.commerce
import server.forumPost
import server.live
import server.liveGift
import server.liveGiftTab
import server.homeUser
import server.posts
import server.shell
import server.soundMark
import java.time.Duration

/** The posts part's jobs (52-60, 80): the forum and the sound marks, each run from the screen the app opens. */
class PostsJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val alice = homeUser("u1", "Alice")

    /** Lets posted work, delayed work (the clock moves on) and the app's background work run. */
    private fun idle() = settleWith(20, 50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** The screen's window and its dialogs' windows. */
    private fun roots(activity: FragmentActivity): List<View> = listOf(activity.window.decorView) + dialogs(activity.supportFragmentManager)

    private fun dialogs(fm: FragmentManager): List<View> = fm.fragments.flatMap { f ->
        listOfNotNull((f as? DialogFragment)?.dialog?.window?.decorView) + dialogs(f.childFragmentManager)
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.label() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString().orEmpty()

    private fun views(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts the screen shows: its text views and its Compose texts. */
    private fun shown(activity: FragmentActivity) = roots(activity).flatMap { root ->
        views(root).filter { it.isShown }.map { it.text.toString() } + nodes(root).map { it.label() }
    }.filter { it.isNotBlank() }.also { println("shown: $it") }

    /** Taps the [n]th Compose element whose text or description is [label]. */
    private fun tap(activity: FragmentActivity, label: String, n: Int = 0) {
        roots(activity).flatMap { nodes(it) }.filter { it.label() == label && SemanticsActions.OnClick in it.config }[n]
            .config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** The view with [id] in the screen's window or its dialogs' windows. */
    private fun <T : View> find(activity: FragmentActivity, id: Int): T = roots(activity).firstNotNullOf { it.findViewById<T>(id) }

    /** Signs in, runs [before] (the server's state that needs the signed-in user) and opens the main screen on [tab]. */
    private fun openTab(tab: MainTab, before: () -> Unit = {}): MainActivity {
        signIn()
        before()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getLaunchIntent(context, tab, false)).setup().get()
        activity.selectTabFromOutside(tab)
        idle()
        return activity
    }

    private fun me() = server.shell.accounts.values.single()

    private fun <T : FragmentActivity> startedScreen(from: FragmentActivity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Chooses item [n] of the options dialog the screen shows, which holds [count] items. */
    private fun chooseOption(n: Int, count: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(count, list.adapter.count)
        list.performItemClick(list.adapter.getView(n, null, list), n, list.adapter.getItemId(n))
        idle()
    }

    private fun openPost(id: String): ForumSinglePostContainerActivity =
        Robolectric.buildActivity(ForumSinglePostContainerActivity::class.java,
            ForumSinglePostContainerActivity.createIntent(context, id)).setup().get().also { idle() }

    /** J52: the FORUM tab lists the posts the server gives. */
    @Test
    fun job52_forumTabListsPosts() {
        server.posts.posts.add(forumPost("p1", "Hello forum", alice))
        server.posts.posts.add(forumPost("p2", "Second thoughts", homeUser("u2", "Bob")))
        val shown = shown(openTab(MainTab.FORUM))
        assertTrue(server.received.any { it.path == "/api/v1/posts" })
        assertTrue(shown.toString(), shown.any { "Hello forum" in it } && shown.any { "Second thoughts" in it })
    }

    /** J53: the tab bar's write button opens the post dialog; an empty post is refused there, a written one is sent. */
    @Test
    fun job53_writePost() {
        val activity = openTab(MainTab.FORUM)
        activity.findViewById<View>(R.id.prev_btn).performClick()
        idle()
        val forum = activity.supportFragmentManager.fragments.filterIsInstance<ForumFragment>().single()
        val dialog = forum.childFragmentManager.findFragmentByTag("forum_post") as CircleViewModel
        val form = dialog.requireView() as ViewGroup
        val send = form.getChildAt(0) // the binding's send button (binding_1)
        send.performClick()
        idle()
        assertFalse(server.received.any { it.method == "POST" && it.path == "/api/v1/posts" })
        views(form).filterIsInstance<EditText>().single { it.hint?.toString() == "What's on your mind?" }.setText("My first post")
        tapText(form, "Post")
        idle()
        assertEquals("My first post", server.posts.posts.first()["content"])
        assertEquals(me()["id"], (server.posts.posts.first()["author"] as Map<*, *>)["id"])
    }

    /** J54: a post opens from its id and shows its text; a comment typed and sent and a like reach the server. */
    @Test
    fun job54_readPostCommentAndLike() {
        server.posts.posts.add(forumPost("p1", "Read me", alice))
        signIn()
        val activity = openPost("p1")
        assertTrue(shown(activity).any { "Read me" in it })
        activity.findViewById<EditText>(R.id.input).setText("Nice post")
        activity.findViewById<View>(R.id.sendButton).performClick()
        idle()
        assertTrue(server.posts.postComments["p1"].orEmpty().any { it["content"] == "Nice post" })
        assertTrue(shown(activity).any { "Nice post" in it })
        activity.findViewById<View>(R.id.like_count).performClick()
        idle()
        assertEquals(true, server.posts.posts.single()["is_liked"])
        assertEquals(1, server.posts.posts.single()["like_count"])
    }

    /** The row of the list that shows [text]. */
    private fun row(activity: FragmentActivity, text: String): View =
        generateSequence(views(activity.window.decorView).first { it.text.toString() == text } as View) { it.parent as? View }
            .first { it.parent is RecyclerView }

    /** J54: a post opened from the forum shows the input bar's gift button, which opens the gift panel with the
     *  server's gifts; the gift picked and sent costs the sender its points and adds them to the post's revenue. */
    @Test
    fun job54_sendGiftOnPost() {
        server.live.gifts.add(liveGift("g1", 10))
        server.live.giftTabs.add(liveGiftTab("t1", "Hot", listOf("g1")))
        server.commerce.balance = 100
        server.posts.posts.add(forumPost("p1", "Read me", alice))
        val main = openTab(MainTab.FORUM)
        row(main, "Read me").performClick()
        idle()
        val activity = startedScreen(main, ForumSinglePostContainerActivity::class.java)
        val gift = (activity.findViewById<EditText>(R.id.input).parent as View).findViewById<View>(R.id.backButton)
        assertTrue(gift.isShown)
        gift.performClick()
        idle()
        fun all(fm: FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val panel = all(activity.supportFragmentManager).filterIsInstance<GiftDialogWrapperFragment>().single()
        val grid = panel.childFragmentManager.fragments.filterIsInstance<GiftTabFragment>().first().requireView() as RecyclerView
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        panel.requireView().findViewById<View>(R.id.send_button).performClick()
        idle()
        assertEquals(90, server.commerce.balance)
        assertEquals(10, server.posts.posts.single()["revenue_point"])
    }

    /** J55: the history button opens the user's own posts only. */
    @Test
    fun job55_myPostHistory() {
        val activity = openTab(MainTab.FORUM)
        server.posts.posts.add(forumPost("p1", "Mine", me()))
        server.posts.posts.add(forumPost("p2", "Not mine", alice))
        activity.findViewById<View>(R.id.history_btn).performClick()
        idle()
        val shown = shown(startedScreen(activity, ForumHistoryPostActivity::class.java))
        assertTrue(shown.toString(), shown.any { "Mine" == it } && shown.none { "Not mine" in it })
    }

    /** J56: the bell shows unread notifications; opening them clears the bell and lists them. */
    @Test
    fun job56_forumNotifications() {
        server.posts.posts.add(forumPost("p1", "Read me", alice))
        server.posts.notifications.add(mapOf("type" to "0", "content" to "Nice post", "i18n_action" to mapOf("key" to "forum_reply", "params" to emptyList<String>()),
            "post_id" to "p1", "updated_at" to 1_700_000_000L, "unread_count" to 1, "category" to "0"))
        server.posts.bellUnread = true
        val activity = openTab(MainTab.FORUM)
        val bell = activity.findViewById<View>(R.id.notification_btn)
        assertTrue(bell.isSelected)
        bell.performClick()
        idle()
        assertFalse(server.posts.bellUnread)
        val screen = startedScreen(activity, ForumNotificationActivity::class.java)
        val shown = shown(screen)
        assertTrue(shown.toString(), shown.any { "Nice post" in it })
        notificationRow(screen).performClick()
        idle()
        assertEquals(ForumSinglePostContainerActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    /** A notification of a post deleted since opens nothing and says the content is gone. */
    @Test
    fun notificationOfDeletedPost() {
        signIn()
        server.posts.notifications.add(mapOf("type" to "0", "content" to "Old", "i18n_action" to mapOf("key" to "forum_reply", "params" to emptyList<String>()),
            "post_id" to "gone", "updated_at" to 1_700_000_000L, "unread_count" to 0, "category" to "0"))
        val screen = Robolectric.buildActivity(ForumNotificationActivity::class.java, Intent(context, ForumNotificationActivity::class.java)).setup().get()
        idle()
        notificationRow(screen).performClick()
        idle()
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertEquals(getLocalizedString(context, "forum_messagepage_deletedcontent"), ShadowToast.getTextOfLatestToast())
    }

    private fun notificationRow(screen: FragmentActivity): View =
        generateSequence(find<View>(screen, R.id.txtContent)) { it.parent as? View }.first { it.parent is RecyclerView }

    /** J80: a post's report button offers Report for another user's post, and the report reaches the server; a report
     *  the server fails leaves no unhandled error, and the next one goes through. */
    @Test
    fun job80_reportPost() {
        server.posts.posts.add(forumPost("p1", "Rude words", alice))
        signIn()
        val activity = openPost("p1")
        val report = {
            activity.findViewById<View>(R.id.report_btn).performClick()
            idle()
            chooseOption(0, 2)
        }
        assertEquals(emptyList<Throwable>(), failing("POST", "/api/v1/reports", report))
        assertTrue(server.received.any { it.path == "/api/v1/reports" })
        report()
        assertEquals(listOf(mapOf("src" to 7, "src_id" to "p1", "reported_user_id" to null)), server.posts.reports)
    }

    /** The options of one's own post hold only Delete, and deleting removes the post. */
    @Test
    fun ownPostOffersOnlyDelete() {
        signIn()
        server.posts.posts.add(forumPost("p1", "Oops", me()))
        val activity = openPost("p1")
        activity.findViewById<View>(R.id.report_btn).performClick()
        idle()
        chooseOption(0, 1)
        assertTrue(server.posts.posts.isEmpty())
    }

    /** A post deleted from My posts leaves that list and the forum's feed. */
    @Test
    fun deletedPostLeavesFeedAndMyPosts() {
        val main = openTab(MainTab.FORUM) { server.posts.posts.add(forumPost("p1", "Oops", me())) }
        assertTrue(shown(main).contains("Oops"))
        main.findViewById<View>(R.id.history_btn).performClick()
        idle()
        val history = startedScreen(main, ForumHistoryPostActivity::class.java)
        row(history, "Oops").findViewById<View>(R.id.more_button).performClick()
        idle()
        chooseOption(0, 1)
        assertTrue(server.posts.posts.isEmpty())
        assertFalse(shown(history).contains("Oops"))
        assertFalse(shown(main).contains("Oops"))
    }

    /** The post dialog, opened from the tab bar's write button. */
    private fun postDialog(activity: MainActivity): DialogFragment {
        activity.findViewById<View>(R.id.prev_btn).performClick()
        idle()
        val forum = activity.supportFragmentManager.fragments.filterIsInstance<ForumFragment>().single()
        return forum.childFragmentManager.findFragmentByTag("forum_post") as DialogFragment
    }

    /** J53: an image picked in the post dialog (after one picked and removed) is uploaded and sent with the post. */
    @Test
    fun job53_postWithImage() {
        val activity = openTab(MainTab.FORUM)
        val form = postDialog(activity).requireView()
        form.findViewById<View>(R.id.image_view_3).performClick()
        idle()
        val picked = java.io.File(context.cacheDir, "picked.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            Intent().setData(android.net.Uri.fromFile(picked)))
        idle()
        assertTrue(form.findViewById<View>(R.id.trailing_image).isShown)
        views(form).filterIsInstance<EditText>().single().setText("Look at this")
        form.findViewById<View>(R.id.trailing_image).performClick()
        assertFalse(form.findViewById<View>(R.id.trailing_image).isShown)
        form.findViewById<View>(R.id.image_view_3).performClick()
        idle()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            Intent().setData(android.net.Uri.fromFile(picked)))
        idle()
        (form as ViewGroup).getChildAt(0).performClick()
        idle()
        assertEquals(server.shell.uploads, (server.posts.posts.first()["image_infos"] as List<*>).map { (it as Map<*, *>)["origin"] })
        assertEquals(1, server.shell.uploads.size)
    }

    /** J53: the post dialog's close button closes it, sending nothing. */
    @Test
    fun job53_postDialogClosed() {
        val activity = openTab(MainTab.FORUM)
        val dialog = postDialog(activity)
        dialog.requireView().findViewById<View>(R.id.button).performClick()
        idle()
        assertFalse(dialog.isAdded)
        assertFalse(server.received.any { it.method == "POST" && it.path == "/api/v1/posts" })
    }

    /** J59: the my-marks button offers the waiting sound mark to publish, and publishing it reaches the server. */
    @Test
    fun job59_publishSoundMark() {
        val activity = openTab(MainTab.SOUND_MARK)
        server.posts.soundMarks.add(soundMark("m1", me(), "generated"))
        server.posts.pendingSoundMark = "m1"
        activity.findViewById<View>(R.id.my_mark_icon).performClick()
        idle()
        shown(activity)
        tap(activity, "Publish")
        assertEquals("published", server.posts.soundMarks.single()["state"])
        assertEquals(null, server.posts.pendingSoundMark)
    }

    /** J60: a sound mark opened from its link is shown; liking it and sharing it work. */
    @Test
    fun job60_openSoundMarkLikeAndShare() {
        server.posts.soundMarks.add(soundMark("m1", alice))
        signIn()
        val activity = Robolectric.buildActivity(SingleScreenActivity::class.java,
            SingleScreenActivity.createIntent(context, SingleScreenActivity.Type.TormeLin("m1"))).setup().get()
        idle()
        assertTrue(server.received.any { it.path == "/api/v1/soundmarks/m1" })
        assertTrue(shown(activity).any { "Alice" in it })
        tap(activity, "socialItem", 0)
        assertEquals(mapOf("number" to 1, "is_liked" to true), server.posts.soundMarks.single()["like"])
        tap(activity, "socialItem", 2)
        val share = shadowOf(activity).nextStartedActivity
        assertTrue(share.toString(), share.action == Intent.ACTION_CHOOSER || share.action == Intent.ACTION_SEND)
    }
}
