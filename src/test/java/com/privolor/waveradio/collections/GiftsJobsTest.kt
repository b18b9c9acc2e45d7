/*
 * Robolectric tests that drive the royal centre, deco centre, send-gift search, gift collection,
 * achievement wall, leaderboards and donators screens against the fake server reached through
 * `server`. Each test seeds `server.gifts`, `server.commerce` or `server.chat` first, because the
 * screens fetch on creation, then signs in and builds the activity. Robolectric does not start
 * activities itself, so a screen opened from another one is built by hand from the intent caught
 * on the opener's shadow. After each step `frames` runs the main looper so that responses land and
 * views lay out. Assertions then read the shown texts, the requests recorded in `server.received`,
 * and the fake server state that calls changed.
 */
package com.privolor.waveradio.collections

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.achievement.AchievementActivity
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.maintab.deco.DecoCenterActivity
import com.privolor.waveradio.maintab.leaderboards.LeaderBoardActivity
import com.privolor.waveradio.maintab.leaderboards.LeaderBoardHistoryActivity
import com.privolor.waveradio.maintab.royal.RoyalCenterActivity
import com.privolor.waveradio.maintab.setting.MyDonatorActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.search.SendDecoGiftSearchActivity
import com.privolor.waveradio.testing.AppTest
import app.purchase.PurchaseWaveBeeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.chat
import server.commerce
import server.gifts
import server.homeUser
import java.time.Duration
import com.privolor.waveradio.testing.texts

/** The gifts part's jobs (69 royal centre, 70 deco centre, 72 gift collection, 73 leaderboards), each run from
 *  the screen the app opens. */
class GiftsJobsTest : AppTest() {
    /**
     * An empty Compose rule launches nothing itself; it lets the Compose finders reach content in
     * the activities these tests build with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so the application context is read again on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Lets background work land and the screen lay itself out (frames run as the clock moves). */
    private fun frames() = settleWith(15, 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Depth-first search that keeps only views with `isShown` true, so hidden pages and tabs drop
     * out. A view that matches is returned without searching inside it. Passing `View.NO_ID`
     * collects views that have no id, as `tapTab` does. Results come back in layout order, so
     * index 0 is the first matching view in the tree.
     */
    private fun <T : View> find(view: View, type: Class<T>, id: Int): List<T> = when {
        view.id == id && type.isInstance(view) && view.isShown -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type, id) }
        else -> emptyList()
    }

    /**
     * The main looper clock moves on two seconds before the tap, so consecutive clicks are at
     * least two seconds apart in app time. `frames` afterwards lets the resulting request and
     * redraw finish.
     */
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
        frames()
    }

    /**
     * Royal level fixture with a target of 900 points. A progress of 250 is what the screen is
     * expected to show as a text starting with "250/".
     */
    private fun royal(name: String, status: String, progress: Int) = mapOf(
        "name" to name, "image_url" to "https://localhost/$name.png", "status" to status, "privilege_hint" to "",
        "target_point" to 900, "progress_point" to progress,
        "privileges" to (1..3).map { mapOf("title" to "p$it", "image_url" to "https://localhost/p$it.png", "status" to "1") },
    )

    /**
     * Three levels in order, with status "2", "1" and "0". Only the second has status "1" and
     * partial progress (250 of 900), which is why `royalCentreShowsLevels` expects tab index 1 to
     * be selected.
     */
    private fun royals() {
        server.gifts.royalCenter = mapOf("web_url" to "https://localhost/royal", "royals" to listOf(
            royal("royalcenter_lv1", "2", 900), royal("royalcenter_lv2", "1", 250), royal("royalcenter_lv3", "0", 0)))
    }

    /** J69: the royal centre shows one tab a level, opens on the level in progress, and a tab shows its level. */
    @Test
    fun royalCentreShowsLevels() {
        signIn()
        royals()
        val activity = Robolectric.buildActivity(RoyalCenterActivity::class.java,
            RoyalCenterActivity.createIntent(app)).setup().get()
        frames()
        val tabs = find(activity.window.decorView, TabLayout::class.java, R.id.tab_layout).single()
        // There is one tab for each royal in the fixture: 3 royals give 3 tabs.
        assertEquals(3, tabs.tabCount)
        assertEquals(1, tabs.selectedTabPosition)
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).any { it.startsWith("250/") })
        // Index 2 is the third level, seeded with progress 0, so its page must show a text
        // starting with "0/".
        tabs.getTabAt(2)!!.select()
        frames()
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).any { it.startsWith("0/") })
    }

    /** J69 rule: a level asked for (as the deco centre's "show earl" asks) wins over the level in progress. */
    @Test
    fun royalCentreOpensOnTheAskedLevel() {
        signIn()
        royals()
        // Asking for level 3 must select tab index 2, even though level 2 at index 1 is the one in
        // progress.
        val activity = Robolectric.buildActivity(RoyalCenterActivity::class.java,
            RoyalCenterActivity.createIntent(app, 3)).setup().get()
        frames()
        assertEquals(2, find(activity.window.decorView, TabLayout::class.java, R.id.tab_layout).single().selectedTabPosition)
    }

    /**
     * A mutable map, so the fake server can rewrite `status` after pay, equip and unequip calls.
     * The action's `point` is the price that gets charged.
     */
    private fun decoItem(id: String, status: String, action: String, point: Int) = mutableMapOf<String, Any?>(
        "id" to id, "icon_url" to "https://localhost/$id.png", "name" to "deco_$id", "description" to "",
        "status" to status, "action" to mapOf("type" to action, "url" to "https://localhost/", "point" to point),
        "senders" to emptyList<Any>(), "sender_count" to 0, "expired_time" to null, "giftable" to true, "is_hold" to false,
    )

    /** One avatar-frame tab: d1 not bought yet (buy for 200), d2 bought and not worn (equip). */
    private fun decoTab() {
        // Tab type "0" becomes the path segment `type/0` in the pay, equip and unequip requests
        // asserted below.
        server.gifts.decoTabs.add(mutableMapOf("title" to "decocenter_tab_frame", "description" to "", "type" to "0",
            "help_info" to mapOf("title" to "t", "url" to "https://localhost/help", "url_type" to "0", "content" to "c"),
            "items" to listOf(decoItem("d1", "4", "3", 200), decoItem("d2", "1", "4", 0))))
    }

    private fun openDeco(): DecoCenterActivity =
        Robolectric.buildActivity(DecoCenterActivity::class.java, DecoCenterActivity.createIntent(app)).setup().get()
            .also { frames() }

    /**
     * Only buttons that are shown count, so the expected size 2 means both items' buttons are on
     * screen.
     */
    private fun actionButtons(activity: Activity) = find(activity.window.decorView, TextView::class.java, R.id.action_button)

    /** J70: the deco centre lists a tab's items; buying one pays its price, then it is worn and taken off. */
    @Test
    fun decoCentreBuysAndWearsAnItem() {
        // A balance of 500 covers the 200 price of d1 and leaves 300 after paying.
        server.commerce.balance = 500
        signIn()
        decoTab()
        val activity = openDeco()
        assertEquals(texts(activity.window.decorView).toString(), 2, actionButtons(activity).size)
        // The buttons are looked up again before each click, because the list may rebind after
        // each response. The same first button is expected to pay, then equip, then unequip d1.
        click(actionButtons(activity)[0])
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/me/decocenter/type/0/item/d1/pay" })
        assertEquals(300, server.commerce.balance)
        click(actionButtons(activity)[0])
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/me/decocenter/type/0/item/d1/equip" })
        // After the equip call the fake server's copy of d1 must hold status "2"; after unequip it
        // goes back to "1".
        @Suppress("UNCHECKED_CAST")
        assertEquals("2", (server.gifts.decoTabs[0]["items"] as List<Map<String, Any?>>)[0]["status"])
        click(actionButtons(activity)[0])
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/me/decocenter/type/0/item/d1/unequip" })
        @Suppress("UNCHECKED_CAST")
        assertEquals("1", (server.gifts.decoTabs[0]["items"] as List<Map<String, Any?>>)[0]["status"])
    }

    /** Taps the tab titled [title] as a user does: it must show on the screen (not pushed below it). */
    private fun tapTab(activity: Activity, title: String) {
        // A tab's label is a TextView without an id, and its parent is the tappable tab view.
        // `getGlobalVisibleRect` returns false when the view is entirely off screen, which catches
        // tabs pushed below the visible area.
        val tab = find(activity.window.decorView, TextView::class.java, View.NO_ID).first { it.text.toString() == title }.parent as View
        assertTrue("tab $title is off the screen", tab.getGlobalVisibleRect(android.graphics.Rect()))
        click(tab)
        // The nearest TabLayout is found by walking up through the ancestors. The test passes only
        // if the tab now selected there carries the tapped title.
        val tabs = generateSequence(tab.parent as View?) { it.parent as? View }.filterIsInstance<TabLayout>().first()
        assertEquals(title, tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
    }

    /** J70: the deco centre's tabs, shown under its title, switch by a tap to the other tab's items. */
    @Test
    fun decoCentreTabsSwitchByTaps() {
        signIn()
        decoTab()
        // A second tab of type "1" whose only item, c1, appears only after switching to it.
        server.gifts.decoTabs.add(mutableMapOf("title" to "decocenter_tab_car", "description" to "", "type" to "1",
            "help_info" to mapOf("title" to "t", "url" to "https://localhost/help", "url_type" to "0", "content" to "c"),
            "items" to listOf(decoItem("c1", "1", "4", 0))))
        val activity = openDeco()
        assertTrue(texts(activity.window.decorView).toString(), "deco_d1" in texts(activity.window.decorView))
        tapTab(activity, "decocenter_tab_car")
        assertTrue(texts(activity.window.decorView).toString(), "deco_c1" in texts(activity.window.decorView))
    }

    /** J70 rule: with too few coins the purchase is not sent and the coin shop opens instead. */
    @Test
    fun decoCentreTooFewCoinsOpensTheShop() {
        // A balance of 100 is below d1's price of 200. No `/pay` request may go out, the balance
        // stays 100, and a `PurchaseWaveBeeDialog` must be among the fragments.
        server.commerce.balance = 100
        signIn()
        decoTab()
        val activity = openDeco()
        click(actionButtons(activity)[0])
        assertFalse(server.received.any { it.path.endsWith("/pay") })
        assertEquals(100, server.commerce.balance)
        assertTrue(activity.supportFragmentManager.fragments.toString(),
            activity.supportFragmentManager.fragments.any { it is PurchaseWaveBeeDialog })
    }

    /** J70: a deco item is given to a user found by name in the send-gift search; it costs its price and the row
     *  can't send again. */
    @Test
    fun decoCentreSendsAGift() {
        server.commerce.balance = 500
        signIn()
        val search = searchSam()
        assertTrue(texts(search.window.decorView).toString(), texts(search.window.decorView).any { it == "Sam" })
        // In the search results the row's `follow_button` is the send action; `single()` fails
        // unless exactly one row button is shown.
        click(find(search.window.decorView, TextView::class.java, R.id.follow_button).single())
        // The recorded gift is the tab type "0", item "d1" and receiver "s1", and its 200 price
        // takes the balance from 500 to 300.
        assertEquals(listOf(Triple("0", "d1", "s1")), server.gifts.decoGifts)
        assertEquals(300, server.commerce.balance)
        assertFalse(find(search.window.decorView, TextView::class.java, R.id.follow_button).single().isEnabled)
    }

    /** Opens the send-gift search for d1 from the deco centre and looks Sam up by name. */
    private fun searchSam(): SendDecoGiftSearchActivity {
        // Registers user s1 named Sam, so that the search by name can find someone.
        server.chat.user("s1", "Sam")
        decoTab()
        val activity = openDeco()
        // `single()` also guards that exactly one send-gift button is visible on the deco page.
        click(find(activity.window.decorView, TextView::class.java, R.id.send_gift_button).single())
        // The search activity is built from the intent the deco centre started, so it receives
        // whatever extras the deco centre put there.
        val search = Robolectric.buildActivity(SendDecoGiftSearchActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        frames()
        val input = search.findViewById<EditText>(R.id.searchInput)
        input.setText("Sam")
        // Fires the keyboard's search action on the input, which is how the query is submitted
        // here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        frames()
        return search
    }

    /** J70 rule: a gift the coins don't cover is refused by the server and the coin shop opens; nothing is given. */
    @Test
    fun decoGiftWithTooFewCoinsOpensTheShop() {
        // With a balance of 100 the gift is refused: no entry lands in `decoGifts`, the balance
        // stays 100, and the coin shop dialog opens in the search screen.
        server.commerce.balance = 100
        signIn()
        val search = searchSam()
        click(find(search.window.decorView, TextView::class.java, R.id.follow_button).single())
        assertTrue(server.gifts.decoGifts.isEmpty())
        assertEquals(100, server.commerce.balance)
        assertTrue(search.supportFragmentManager.fragments.toString(),
            search.supportFragmentManager.fragments.any { it is PurchaseWaveBeeDialog })
    }

    /** J72: a user's gift collection loads by year; a campaign tile opens that year's months. */
    @Test
    fun giftCollectionOpensAYear() {
        signIn()
        // One general entry and one campaign entry, both for 2026. Clicking the first "item" tile
        // is expected to request a path under `campaigns/2026/`.
        server.gifts.collectionsByYear = mapOf(
            "generals" to listOf(mapOf("campaign_type" to 1, "banner_url" to "https://localhost/g.png", "year" to 2026)),
            "campaigns" to listOf(mapOf("campaign_type" to 2, "banner_url" to "https://localhost/c.png", "year" to 2026)))
        // A bare FragmentActivity serves as the launcher that `start` needs. The intent it records
        // is then used to build the real screen.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        CollectionGiftActivity.start(host, "u1")
        Robolectric.buildActivity(CollectionGiftActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        frames()
        assertTrue(server.received.any { it.path == "/api/v1/collection/users/u1/gifts" })
        compose.onNodeWithText("collect_mainpage_subtitle_event").assertExists()
        compose.onAllNodesWithContentDescription("item")[0].performClick()
        frames()
        assertTrue(server.received.map { it.path }.toString(),
            server.received.any { it.path.startsWith("/api/v1/collection/users/u1/gifts/campaigns/2026/") })
    }

    private fun achievement(key: String) =
        mapOf<String, Any?>("icon_url" to "https://localhost/$key.png", "i18n_key" to key, "total" to 1, "display_type" to "2")

    /** J72: a legacy campaign tile opens the achievement wall: the received gifts, then the badges tab. */
    @Test
    fun achievementsFromALegacyCampaign() {
        signIn()
        // No general entries and a single campaign of type 3 for 2020. The only tile therefore
        // opens `AchievementActivity`, not a months request.
        server.gifts.collectionsByYear = mapOf("generals" to emptyList<Any>(),
            "campaigns" to listOf(mapOf("campaign_type" to 3, "banner_url" to "https://localhost/l.png", "year" to 2020)))
        // Two received-gift achievements are stored under key "2" and one badge is added, so each
        // tab of the wall has its own text to look for.
        server.gifts.achievementGifts["2"] = listOf(achievement("gift_rose"), achievement("gift_star"))
        server.gifts.badges.add(achievement("badge_first"))
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        CollectionGiftActivity.start(host, "u1")
        val collection = Robolectric.buildActivity(CollectionGiftActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        frames()
        compose.onAllNodesWithContentDescription("item")[0].performClick()
        frames()
        val wall = Robolectric.buildActivity(AchievementActivity::class.java, shadowOf(collection).nextStartedActivity)
            .setup().get()
        frames()
        val gifts = texts(wall.window.decorView)
        assertTrue(gifts.toString(), gifts.contains("gift_rose") && gifts.contains("gift_star"))
        // Breadth-first walk: each step turns one level of views into all their children, and it
        // stops at the first empty level. It takes the first TabLayout in that order, whatever its
        // id or visibility.
        val tabs = generateSequence(listOf<View>(wall.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }
        }.takeWhile { it.isNotEmpty() }.flatten().filterIsInstance<TabLayout>().first()
        // Tab index 1 is the badges tab, which must then show `badge_first`.
        tabs.getTabAt(1)!!.select()
        frames()
        assertTrue(texts(wall.window.decorView).toString(), texts(wall.window.decorView).contains("badge_first"))
    }

    /**
     * Rows ranked from 1 and scored 100 lower per place, with user ids from s0. For example
     * `rows("Alice", "Bob")` gives Alice rank 1, score 900, id s0, and Bob rank 2, score 800, id
     * s1.
     */
    private fun rows(vararg names: String) =
        names.mapIndexed { i, n -> mapOf<String, Any?>("rank" to i + 1, "score" to 900 - i * 100, "user" to homeUser("s$i", n)) }
            .toMutableList()

    /** J73: the leaderboards open on the streamers' daily board and show its users; history shows yesterday's. */
    @Test
    fun leaderboardsAndHistory() {
        signIn()
        // The key's first part matches the request's `type` query, as the donators test checks for
        // type 4. The history board is seeded under the extra "-1" part, matching the
        // `date_shift=-1` request asserted below.
        server.gifts.leaderboards["3:4"] = rows("Alice", "Bob")
        server.gifts.leaderboards["3:4:-1"] = rows("Carol")
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // The call is subscribed so that its launch runs. The intent it starts is then read from
        // the host's shadow.
        LeaderBoardActivity.launchForResult(host).subscribe()
        val activity = Robolectric.buildActivity(LeaderBoardActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        frames()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.contains("Alice") && shown.contains("Bob"))
        // The same breadth-first walk finds the first shown TextView whose text is the history
        // button label and clicks it.
        click(activity.window.decorView.let { root ->
            generateSequence(listOf(root)) { level -> level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) } }
                .takeWhile { it.isNotEmpty() }.flatten()
                .first { it is TextView && it.isShown && it.text == "leaderboard_btn_history" }
        })
        val history = Robolectric.buildActivity(LeaderBoardHistoryActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        frames()
        assertTrue(server.received.any { it.path == "/api/v1/leaderboards" && it.query["date_shift"] == "-1" })
        assertTrue(texts(history.window.decorView).toString(), texts(history.window.decorView).contains("Carol"))
    }

    /** J73: my donators list the users who gave me most, asked for by my id. */
    @Test
    fun myDonatorsShowMyFans() {
        signIn()
        // Every period is seeded with the same rows, so the test passes whichever period the
        // screen opens on.
        for (period in listOf(4, 2, 1)) server.gifts.leaderboards["4:$period"] = rows("Dora", "Eve")
        val activity = Robolectric.buildActivity(MyDonatorActivity::class.java,
            Intent(app, MyDonatorActivity::class.java)).setup().get()
        frames()
        // The signed-in user's id is read from the app's scope, and the leaderboard request must
        // carry it as `user_id` along with type 4.
        val me = (app as WaveApplication).scope.get<app.login.UserRepository>().currentUser!!.id
        assertTrue(server.received.any { it.path == "/api/v1/leaderboards" && it.query["type"] == "4" && it.query["user_id"] == me })
        assertTrue(texts(activity.window.decorView).toString(),
            texts(activity.window.decorView).contains("Dora") && texts(activity.window.decorView).contains("Eve"))
    }

    /** J73: my donators' periods, shown under the title, switch by a tap: the month's board lists its own fans. */
    @Test
    fun myDonatorsPeriodsSwitchByTaps() {
        signIn()
        // Each period gets its own fan name (Fan4, Fan2, Fan1). A change in the list of "Fan"
        // texts after the tap therefore shows that another period's board loaded.
        for (period in listOf(4, 2, 1)) server.gifts.leaderboards["4:$period"] = rows("Fan$period")
        val activity = Robolectric.buildActivity(MyDonatorActivity::class.java,
            Intent(app, MyDonatorActivity::class.java)).setup().get()
        frames()
        val first = texts(activity.window.decorView).filter { it.startsWith("Fan") }
        tapTab(activity, "settings_leaderboard_tab_month")
        val month = texts(activity.window.decorView).filter { it.startsWith("Fan") }
        // The month list must be non-empty and different from the first one, so a tab that shows
        // nothing, or keeps showing the first board, fails.
        assertTrue("$first -> $month", month.isNotEmpty() && month != first)
    }

    /** J73 rule: a board with nobody on it shows the no-list hint. */
    @Test
    fun emptyLeaderboardShowsHint() {
        signIn()
        // No boards are seeded, so the response is empty. The hint text is matched with
        // `contains`, so it may be part of a longer string.
        val activity = Robolectric.buildActivity(LeaderBoardActivity::class.java,
            Intent(app, LeaderBoardActivity::class.java)).setup().get()
        frames()
        assertTrue(texts(activity.window.decorView).toString(),
            texts(activity.window.decorView).any { it.contains("leaderboard_hint_nolist") })
    }
}
