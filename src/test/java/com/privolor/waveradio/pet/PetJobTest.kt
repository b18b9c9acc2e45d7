package com.privolor.waveradio.pet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import app.pet.PetHomePageFragment
import com.google.gson.Gson
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.testing.AppTest
import cydevel.ui.LiveTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.homeLive
import server.home
import server.commerce
import app.adapter.items.MultiTypeAdapter
import app.commentview.CommentBtnType
import app.commentview.CommentViewBtn
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import live.room.LiveRoomFragment
import org.robolectric.shadows.ShadowSystemClock
import pet.list.MyPetListFragment
import pet.accessory.PetAccessoryListFragment
import server.homeUser
import server.pet
import server.petFeedJson
import server.petJson
import server.shell
import com.privolor.waveradio.testing.views

/** J21: the streamer's pet, opened from the listener's room (its comment bar's pet button); the rule tests open the
 *  panel the streamer's room opens (LiveRoomFragment.showPetDialog) over the main screen. */
class PetJobTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun settle() = settleWith(20, 100) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the pet panel of [streamerId]'s live the way the room does, and returns its home page. */
    private fun openPet(streamerId: String, streamerName: String): PetHomePageFragment {
        val host = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.getLaunchIntent(context, MainTab.HOME, false)).setup().get().also { settle() }
        val liveDto = GlobalContext.get().get<Gson>()
            .fromJson(Gson().toJson(homeLive("l1", "Morning talk", homeUser(streamerId, streamerName))), LiveDto::class.java)
        LiveTabFragment.newInstance(liveDto, true).show(host.supportFragmentManager)
        settle()
        val panel = host.supportFragmentManager.fragments.filterIsInstance<LiveTabFragment>().single()
        return panel.childFragmentManager.fragments.filterIsInstance<PetHomePageFragment>().single()
    }

    /** The food row at [position], scrolled into view and laid out. */
    private fun food(home: PetHomePageFragment, position: Int): View = row(home.requireView().findViewById(R.id.rv_feed), position)

    /** The row at [position] of [list], scrolled into view and laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 200)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** What the food rows show, in order. */
    private fun foods(home: PetHomePageFragment) =
        (0 until home.requireView().findViewById<RecyclerView>(R.id.rv_feed).adapter!!.itemCount).flatMap { texts(food(home, it)) }

    private fun clickFood(home: PetHomePageFragment, position: Int) {
        food(home, position).performClick()
        settle()
    }

    private fun feedCalls() = server.received.count { it.method == "POST" && it.path.startsWith("/api/v1/pet/feed/user/") }

    private fun clickText(view: View, text: String) {
        views(view).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()
        AppTest.settleClocked()
    }

    /** A listener in Alice's room opens her pet from the comment bar: the pet and the listener's food load from the
     *  server, feeding spends one food and the pet gains weight; the "my" tab's market sells food for coins, and the
     *  accessory market sells an accessory for her pet. (At the phone size the issues draw, where the panel fits.) */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun visitAndFeedThePet() {
        server.home.lives.add(homeLive("l1", "Morning talk", homeUser("s1", "Alice")))
        signIn()
        server.pet.pets["s1"] = petJson("p1", "Mochi", level = 2, weight = 5)
        server.pet.feeds += petFeedJson("f1", 3, price = 10)
        server.pet.feeds += petFeedJson("f2", 1, price = 20)
        server.pet.market += mapOf("id" to "f2", "i18n_key" to "pet_food_fish", "icon_url" to "", "price" to 20)
        server.commerce.balance = 30
        server.pet.marketAccessories += mapOf("accessory_id" to "hat1", "icon_url" to "", "title_i18n_key" to "pet_hat",
            "duration_seconds" to 86400, "price" to 8, "type" to "1")
        val room = Robolectric.buildActivity(PullStreamActivity::class.java, PullStreamActivity.createIntent(context, "l1")).setup()
        AppTest.settleClocked()
        val page = room.get().supportFragmentManager.fragments.filterIsInstance<LiveRoomFragment>().first { it.uuid == it.roomState.roomUuid }
        val bar = LiveRoomBinding.bind(page.requireView()).commentView.findViewById<RecyclerView>(R.id.list)
        val petButton = (bar.adapter as MultiTypeAdapter).items.indexOfFirst { (it as? CommentViewBtn)?.type == CommentBtnType.Pet }
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2))
        row(bar, petButton).findViewById<View>(R.id.comment_button).performClick()
        AppTest.settleClocked()
        val panel = page.childFragmentManager.fragments.filterIsInstance<LiveTabFragment>().single()
        val home = panel.childFragmentManager.fragments.filterIsInstance<PetHomePageFragment>().single()
        assertTrue(texts(home.requireView()).contains("Mochi"))
        // The food and the pet's tabs show on the panel, under the pet and its name (not pushed below the screen).
        for (list in listOf(R.id.rv_feed, R.id.rv_tabs)) home.requireView().findViewById<View>(list).let {
            assertTrue("${it.resources.getResourceEntryName(list)} at ${it.top} of ${(it.parent as View).height}", it.getGlobalVisibleRect(android.graphics.Rect()))
        }
        assertEquals(listOf("x3", "x1"), foods(home))

        clickFood(home, 0)
        assertEquals(mapOf("streamer" to "s1", "live_id" to "l1", "feed_id" to "f1"), server.pet.fed.single())
        assertEquals(2, server.pet.feeds[0]["count"])
        assertEquals(6, server.pet.pets["s1"]!!["weight"])
        assertEquals(listOf("x2", "x1"), foods(home))

        row(home.requireView().findViewById(R.id.rv_tabs), 1).performClick() // "pet_my"
        AppTest.settleClocked()
        val my = panel.childFragmentManager.fragments.filterIsInstance<MyPetListFragment>().single()
        clickText(my.requireView(), "pet_my_market")
        val market = my.childFragmentManager.findFragmentByTag("f1")!!.requireView()
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2))
        assertTrue("the buy button has no size", row(views(market).filterIsInstance<RecyclerView>().single(), 0).findViewById<View>(R.id.buy_button).width > 0)
        row(views(market).filterIsInstance<RecyclerView>().single(), 0).findViewById<View>(R.id.buy_button).performClick()
        AppTest.settleClocked()
        assertEquals(10, server.commerce.balance)
        assertEquals(2, server.pet.feeds[1]["count"])

        // Back on the pet's page, the accessory market sells the listener an accessory for Alice's pet.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2))
        my.requireView().findViewById<View>(R.id.back_btn).performClick()
        AppTest.settleClocked()
        val back = panel.childFragmentManager.fragments.filterIsInstance<PetHomePageFragment>().single()
        row(back.requireView().findViewById(R.id.rv_tabs), 2).performClick() // "pet_accessory"
        AppTest.settleClocked()
        val shop = panel.childFragmentManager.fragments.filterIsInstance<PetAccessoryListFragment>().single()
        val hats = shop.childFragmentManager.findFragmentByTag("f0")!!.requireView()
        row(views(hats).filterIsInstance<RecyclerView>().single(), 0).findViewById<View>(R.id.view_item_action).performClick()
        AppTest.settleClocked()
        assertEquals(2, server.commerce.balance)
        assertEquals(listOf("hat1"), server.pet.accessories["s1"]!!.map { it["accessory_id"] })
        room.pause().stop().destroy()
        AppTest.settle()
    }

    /** Refused feedings: no food left and a paid food for one's own pet stop before the server; a free food for
     *  one's own pet is refused by the server and the count stays. */
    @Test
    fun refusedFeedings() {
        signIn()
        val me = server.shell.accounts.values.single()["id"] as String
        server.pet.pets[me] = petJson("p1", "Mine")
        server.pet.feeds += petFeedJson("empty", 0, price = 10)
        server.pet.feeds += petFeedJson("paid", 2, price = 10)
        server.pet.feeds += petFeedJson("free", 4, price = 0)
        val home = openPet(me, "tester")

        clickFood(home, 0)
        clickFood(home, 1)
        assertEquals(0, feedCalls())

        clickFood(home, 2)
        assertEquals(1, feedCalls())
        assertTrue(server.pet.fed.isEmpty())
        assertEquals(4, server.pet.feeds[2]["count"])
        assertEquals(listOf("x0", "x2", "x4"), foods(home))
    }
}
