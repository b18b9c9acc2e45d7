package com.privolor.waveradio.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.adapter.items.MultiTypeAdapter
import app.commentview.CommentBtnType
import app.commentview.CommentViewBtn
import app.result.GameResult
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.live.view.commentview.CommentView
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameBetView
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameView
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import live.room.LiveRoomFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import server.commerce
import server.games
import server.home
import server.homeLive
import server.homeUser
import server.shell
import java.time.Duration

/** The live part's in-room games: a listener opens the games panel from the room's comment bar. */
class LiveGamesJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @get:Rule
    val calls = object : TestWatcher() {
        override fun failed(e: Throwable?, description: Description?) =
            println("${description?.methodName} calls: ${server.received.map { it.method + " " + it.path }}")
    }

    private fun settle() = settleClocked()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private inline fun <reified T : View> find(view: View): T? = find(view, T::class.java)

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun click(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        settle()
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

    private var controller: org.robolectric.android.controller.ActivityController<PullStreamActivity>? = null

    /** Closes the room this test opened, so its keep-view loop doesn't run on into the next test. */
    @org.junit.After
    fun closeRoom() {
        controller?.pause()?.stop()?.destroy()
        settle()
    }

    /** Opens room l1 with the games turned on in the app config ([redBlue], [racing] tabs), then taps Game. */
    private fun openGames(redBlue: Boolean = true, racing: Boolean = false): GameTabDialogFragment {
        @Suppress("UNCHECKED_CAST")
        val features = server.shell.config["features"] as Map<String, Any?>
        server.shell.config["features"] = features + ("game" to mapOf("all" to true, "redblue" to redBlue, "racing" to racing))
        server.home.lives.add(homeLive("l1", "Morning talk", homeUser("s1", "Alice")))
        signIn()
        val activity = Robolectric.buildActivity(PullStreamActivity::class.java,
            PullStreamActivity.createIntent(context, "l1")).setup().also { controller = it }.get()
        settle()
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveRoomFragment>().first { it.uuid == it.roomState.roomUuid }
        clickCommentButton(LiveRoomBinding.bind(room.requireView()).commentView, CommentBtnType.GAME)
        return room.childFragmentManager.fragments.filterIsInstance<GameTabDialogFragment>().single()
    }

    /** J18: the Game button opens the red/blue game with the server's round; the first tap on a plate only shows
     *  the game chip intro, whose button closes it; the next bets the chosen coin on it, and a bet beyond the coins
     *  held is refused: the coin purchase opens. */
    @Test
    fun redBlueBet() {
        server.commerce.balance = 15
        val dialog = openGames()
        val game = find<RedBlueGameView>(dialog.requireView())!!
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/game-redblue/info" && "\"l1\"" in it.body })
        assertTrue(texts(game).toString(), texts(game).any { it == "No.00000007" })
        val red = game.findViewById<View>(R.id.right_plate)
        click(red)
        assertTrue(server.games.bets.isEmpty())
        val room = dialog.requireParentFragment()
        val intro = room.childFragmentManager.fragments.filterIsInstance<GeneralAnnouncementDialogFragment>().single()
        click(intro.requireView().findViewById(R.id.okButton))
        assertTrue(room.childFragmentManager.fragments.none { it is GeneralAnnouncementDialogFragment })
        click(red)
        assertEquals(listOf("1" to 10), server.games.bets.map { it["option"] to it["coins"] })
        assertEquals(5, server.commerce.balance)
        click(red)
        assertEquals(1, server.games.bets.size)
        assertEquals(5, server.commerce.balance)
        assertTrue(dialog.requireActivity().supportFragmentManager.fragments.any { it is app.purchase.PurchaseWaveBeeDialog })
    }

    /** A red/blue round at odds 1.5: with 20 coins on red and 10 on blue, red's 30 back for the 30 staked is a win. */
    @Test
    fun redBlueFractionalOddsWin() {
        server.commerce.balance = 100
        server.games.odds = 1.5f
        val dialog = openGames()
        val game = find<RedBlueGameView>(dialog.requireView())!!
        val red = game.findViewById<View>(R.id.right_plate)
        click(red)
        val intro = dialog.requireParentFragment().childFragmentManager.fragments.filterIsInstance<GeneralAnnouncementDialogFragment>().single()
        click(intro.requireView().findViewById(R.id.okButton))
        repeat(2) { click(red) }
        click(game.findViewById(R.id.left_plate))
        assertEquals(listOf("1" to 10, "1" to 10, "3" to 10), server.games.bets.map { it["option"] to it["coins"] })
        assertTrue(find<RedBlueGameBetView>(game)!!.calculateResult("1") is GameResult.Win)
    }

    /** With racing also on, the panel opens on racing, its first tab, with racing's round; with the 100 chip chosen,
     *  the first tap on an option only shows the chip intro, the next bets 100 on it and the balance shown falls;
     *  choosing the red/blue tab swaps in that game. */
    @Test
    fun racingThenRedBlueTab() {
        server.commerce.balance = 500
        val dialog = openGames(redBlue = true, racing = true)
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/game-racing/info" })
        val racing = find<app.live.racing.RacingGameView>(dialog.requireView())!!
        val balance = racing.findViewById<TextView>(R.id.grid_title_text)
        assertEquals("500", balance.text.toString())
        click(racing.findViewById(R.id.hundred_chip))
        repeat(2) { click(racing.findViewById(R.id.first_item_view)) }
        assertEquals(listOf("game-racing" to 100), server.games.bets.map { it["path"] to it["coins"] })
        assertEquals("400", balance.text.toString())
        val tabs = find<com.google.android.material.tabs.TabLayout>(dialog.requireView())!!
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        settle()
        assertTrue(find<app.live.racing.RacingGameView>(dialog.requireView()) == null)
        assertTrue(find<RedBlueGameView>(dialog.requireView()) != null)
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/game-redblue/info" })
    }

    /** Games off in the config: the room's comment bar has no Game button. */
    @Test
    fun gameButtonOffWithoutConfig() {
        server.home.lives.add(homeLive("l1", "Morning talk", homeUser("s1", "Alice")))
        signIn()
        val activity = Robolectric.buildActivity(PullStreamActivity::class.java,
            PullStreamActivity.createIntent(context, "l1")).setup().also { controller = it }.get()
        settle()
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveRoomFragment>().first { it.uuid == it.roomState.roomUuid }
        val list = LiveRoomBinding.bind(room.requireView()).commentView.findViewById<RecyclerView>(R.id.list)
        val shown = (list.adapter as MultiTypeAdapter).items.filterIsInstance<CommentViewBtn>().map { it.type }
        assertTrue(shown.toString(), CommentBtnType.GIFT in shown && CommentBtnType.GAME !in shown)
    }
}
