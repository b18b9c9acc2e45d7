package com.privolor.waveradio.billing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import app.purchase.PurchaseWaveBeeDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.gen.rxbilling.client.PurchasesUpdate
import com.gen.rxbilling.client.RxBilling
import app.purchase.PurchaseResult2
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.baggage.BagMissionListActivity
import com.privolor.waveradio.maintab.daily.DailyMissionActivity
import com.privolor.waveradio.maintab.daily.dailycheckin.DailyCheckInFragment
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.commerce
import server.shell
import com.privolor.waveradio.diamondmission.DiamondMissionExchangeActivity
import com.privolor.waveradio.maintab.cashout.CashOutContainerActivity
import com.privolor.waveradio.subscribe.SubscribeActivity
import com.privolor.waveradio.subscribe.SubscribeListActivity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import daily.mission.reward.MissionRewardFragment
import app.cashout.KycFragment
import com.privolor.waveradio.maintab.cashout.InvoiceDialogFragment
import com.privolor.waveradio.testing.texts

/** The commerce part's jobs, each run from the screen the app opens (a tall screen, so every row of My page is laid out). */
@Config(qualifiers = "w400dp-h3000dp")
class CommerceJobsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Lets background work finish and the looper's clock move on, so posted frames lay the screens out. */
    private fun settle() = settleWith(20, 100) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }

    private fun dialogTexts(activity: FragmentActivity): List<String> =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .flatMap { f -> f.dialog?.window?.decorView?.let { texts(it) }.orEmpty() }

    private fun i18n(key: String) = mapOf("key" to key, "color" to "", "params" to null)

    /** The app's main screen, the Activity the other screens are started from. */
    private fun host(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        MainActivity.getLaunchIntent(context, MainTab.HOME, false)).setup().get().also { settle() }

    private fun <T : android.app.Activity> started(type: Class<T>): T {
        var intent = shadowOf(context).nextStartedActivity ?: error("no screen started")
        while (intent.component?.className != type.name) intent = shadowOf(context).nextStartedActivity ?: error("no ${type.simpleName} started")
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** J66: the coin panel loads the products; no purchase is paid unless the test itself hands one to the store. */
    @Test
    fun buyCoinsStaysUnpaidUntilAPurchaseIsMade() {
        signIn()
        server.commerce.balance = 120
        server.commerce.merchandises += mapOf("point" to 100, "merchandise_id" to "coins_100", "image_url" to "",
            "meta" to mapOf("type" to 0), "bonus_point" to 0)
        server.commerce.merchandises += mapOf("point" to 500, "merchandise_id" to "coins_500", "image_url" to "",
            "meta" to mapOf("type" to 0), "bonus_point" to 50)
        val host = host()
        var result: PurchaseResult2? = null
        PurchaseWaveBeeDialog.purchase(host, host.supportFragmentManager).subscribe({ result = it }, { })
        settle()
        val shown = dialogTexts(host)
        assertTrue(server.received.any { it.path == "/api/v1/pay/merchandises" })
        assertTrue(shown.toString(), shown.any { "120" in it })
        assertTrue(server.commerce.purchaseNotifications.isEmpty())
        assertEquals(null, result)

        // Only a purchase the test makes reaches the server.
        val purchase = Purchase("""{"orderId":"o1","packageName":"${context.packageName}","productId":"coins_500",
            "productIds":["coins_500"],"purchaseTime":1,"purchaseState":0,"purchaseToken":"t1","quantity":1,
            "acknowledged":false}""".replace("\n", ""), "sig")
        RxBilling.owned.getOrPut(BillingClient.ProductType.INAPP) { mutableListOf() }.add(purchase)
        RxBilling.updates.onNext(PurchasesUpdate.Success(BillingClient.BillingResponseCode.OK, listOf(purchase)))
        settle()
        // (the store stand-in's update stream is static, so earlier tests' apps may report the same purchase too)
        assertTrue(server.commerce.purchaseNotifications.isNotEmpty())
        assertTrue(server.commerce.purchaseNotifications.all { it.contains("\"purchaseToken\":\"t1\"") })
        RxBilling.owned.clear()
    }

    /** J75: the check-in dialog shows the week, a tap checks in once, and the success dialog follows. */
    @Test
    fun dailyCheckIn() {
        signIn()
        server.commerce.checkInRewards += mapOf("icon_url" to "", "description" to "10 coins")
        server.commerce.checkInRewards += mapOf("icon_url" to "", "description" to "20 coins")
        server.commerce.checkedInDays = 1
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.getLaunchIntent(context, MainTab.HOME, false)).setup().get()
        settle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DailyCheckInFragment>().single()
        assertTrue(texts(dialog.requireView()).containsAll(listOf("10 coins", "20 coins")))
        dialog.requireView().findViewById<View>(R.id.checkInButton).performClick()
        settle()
        assertEquals(1, server.received.count { it.method == "POST" && it.path == "/api/v1/me/daily_check_in" })
        assertEquals(2, server.commerce.checkedInDays)
        assertTrue(server.commerce.checkedInToday)
        assertTrue(activity.supportFragmentManager.fragments.any { it.javaClass.simpleName == "DailyCheckInSuccessDialogFragment" })
    }

    /** Compose nodes under [view] (unmerged), and a tap on what holds one of them. */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun List<SemanticsNode>.withText(text: String) =
        filter { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }

    private fun tap(node: SemanticsNode) {
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** J76: the daily mission board's draw button opens the reward wheel; a draw spends one draw at the server and
     *  the wheel shows the reward it gave. */
    @Test
    fun dailyMissionsRewardDraw() {
        signIn()
        server.commerce.dailyMissions += mapOf("title" to i18n("m_listen"), "description" to i18n("m_listen_d"),
            "onelink_path" to "", "progress" to mapOf("count" to 1, "target" to 1))
        server.commerce.drawCount = 1
        server.commerce.drawRewards += mapOf("id" to "r1", "title" to i18n("reward_coins"), "image_url" to "")
        server.commerce.drawRewards += mapOf("id" to "r2", "title" to i18n("reward_frame"), "image_url" to "")
        val my = openMyPage()
        tapText(my.window.decorView, "settings_btn_dailychallenge") // opens on the check-in tab
        val screen = opened(my, DailyMissionActivity::class.java)
        tap(nodes(screen.window.decorView).withText("settings_btn_bingo_rewards").single())
        assertTrue(server.received.any { it.path == "/api/v1/daily_mission" })
        tap(nodes(screen.window.decorView).withText("daily_challenge_bingo_challenge_draw").single())
        val wheel = screen.supportFragmentManager.fragments.filterIsInstance<MissionRewardFragment>().single().requireView()
        assertTrue(server.received.any { it.path == "/api/v1/daily_mission/rewards" })
        assertEquals(1, nodes(wheel).withText("reward_coins").size)
        tap(nodes(wheel).withText("daily_challenge_bingo_challenge_draw").single())
        assertEquals(1, server.received.count { it.method == "POST" && it.path == "/api/v1/daily_mission/draw" })
        assertEquals(0, server.commerce.drawCount)
        // The drawn reward shows over the wheel, beside its own sector.
        val shown = nodes(wheel)
        assertEquals(2, shown.withText("reward_coins").size)
        assertTrue(shown.any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("result item") })
    }

    /** J75/J76: a check-in on the daily challenge's check-in tab, once its success dialog is closed, turns the page to
     *  the missions. */
    @Test
    fun checkInOnTheChallengeTurnsToTheMissions() {
        signIn()
        server.commerce.checkInRewards += mapOf("icon_url" to "", "description" to "10 coins")
        server.commerce.dailyMissions += mapOf("title" to i18n("m_listen"), "description" to i18n("m_listen_d"),
            "onelink_path" to "", "progress" to mapOf("count" to 1, "target" to 1))
        server.commerce.drawCount = 1
        val my = openMyPage()
        tapText(my.window.decorView, "settings_btn_dailychallenge") // opens on the check-in tab
        val screen = opened(my, DailyMissionActivity::class.java)
        screen.findViewById<View>(R.id.checkInButton).performClick()
        settle()
        val done = screen.supportFragmentManager.fragments.single { it.javaClass.simpleName == "DailyCheckInSuccessDialogFragment" }
        tapText((done as DialogFragment).requireDialog().window!!.decorView, "settings_btn_goto_dailycheckin")
        settle()
        assertEquals(1, nodes(screen.window.decorView).withText("daily_challenge_bingo_challenge_draw").size)
    }

    /** J71: the bag missions list shows the server's missions and a claim moves the reward into the bag. */
    @Test
    fun bagMissions() {
        server.shell.config["mission"] = mapOf("is_baggage_mission_enabled" to true)
        signIn()
        fun mission(id: String, status: String, step: Int) = mutableMapOf<String, Any?>("id" to id, "name" to "mission $id",
            "live_id" to "", "title" to i18n("title_$id"), "subtitle" to i18n("sub_$id"), "total_step" to 3,
            "current_step" to step, "status" to status,
            "reward" to mapOf("type" to "0", "gift" to mapOf("id" to "g$id", "name" to "Rose"), "amount" to 2),
            "condition" to mapOf("type" to "0", "gift" to mapOf("id" to "g$id", "name" to "Rose"), "amount" to 3))
        server.commerce.bagMissions += mission("b1", "1", 3)
        server.commerce.bagMissions += mission("b2", "1", 1)
        val activity = bagMissionList()
        assertTrue(server.received.any { it.path == "/api/v1/baggages/missions" })
        val rows = findRecycler(activity.window.decorView)!!
        assertEquals(2, rows.adapter!!.itemCount)
        // b2 is still running (1 of 3): its button opens the room, no claim is sent
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.bag_mission_button).performClick()
        settle()
        assertFalse(server.received.any { it.path == "/api/v1/baggages/mission/b2" })
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bag_mission_button).performClick()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/baggages/mission/b1" })
        assertEquals("0", server.commerce.bagMissions[0]["status"])
        assertEquals(listOf("reward-b1"), server.commerce.bagItems.map { it["id"] })
    }

    /** The bag missions, opened from My page's bag missions option (which the config, read at sign-in, turns on). */
    private fun bagMissionList(): BagMissionListActivity {
        val my = openMyPage()
        tapText(my.window.decorView, "baggage_list_title")
        return opened(my, BagMissionListActivity::class.java)
    }

    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecycler(view.getChildAt(it)) }
        else -> null
    }

    private fun myId() = server.shell.accounts.values.single()["id"] as String

    /** J68: the diamond screen shows the diamonds; exchanging more than owned is refused, a valid amount buys coins. */
    @Test
    fun diamondExchange() {
        signIn()
        server.commerce.diamondCount = 30
        server.commerce.diamondToCoin = 2
        server.commerce.exchangeThreshold = 10
        val my = openMyPage()
        tapText(my.window.decorView, "diamond_mission_featurename")
        val screen = opened(my, DiamondMissionExchangeActivity::class.java)
        assertEquals("30", screen.findViewById<TextView>(R.id.titleText).text.toString())
        assertTrue(context.getString(R.string.diamond_exchange_for_coins) in texts(screen.window.decorView))
        screen.findViewById<View>(R.id.secondButton).performClick()
        settle()
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        assertTrue(texts(dialog).toString(), context.getString(R.string.diamond_exchange_submit) in texts(dialog))
        dialog.findViewById<EditText>(R.id.inputEditText).setText("50")
        dialog.findViewById<View>(R.id.submitButton).performClick()
        settle()
        assertEquals(30, server.commerce.diamondCount)
        assertEquals("diamond_mission_popup_2coins_toast_notenough", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.inputEditText).setText("12")
        Thread.sleep(1100) // the submit button takes one tap a second
        dialog.findViewById<View>(R.id.submitButton).performClick()
        settle()
        assertEquals(18, server.commerce.diamondCount)
        assertEquals(24, server.commerce.balance)
        assertEquals("18", screen.findViewById<TextView>(R.id.titleText).text.toString())
    }

    /** J74 + J22: my subscriptions list the streamers; one opens its plans, and subscribing asks the store, which stays unpaid. */
    @Test
    fun subscriptionListAndSubscribe() {
        signIn()
        fun member(id: String, name: String) = mapOf("id" to id, "name" to name, "avatar_url" to "", "connections" to listOf<Int>(),
            "subscribing_days" to 3, "merchandise_id" to "sub_$id", "group_id" to "g_$id", "platform" to "1")
        server.commerce.subscriptionMembers[myId()] = mutableListOf(member("s1", "Streamer One"), member("s2", "Streamer Two"))
        server.commerce.subscriptionPlans["s2"] = mutableListOf(mapOf("subscription_items" to listOf<Any>(), "merchandise_id" to "sub_s2",
            "group_id" to "g_s2", "state" to "1"))
        val list = subscriptionList()
        val shown = texts(list.window.decorView)
        assertTrue(shown.toString(), "Streamer One" in shown && "Streamer Two" in shown)
        val rows = findRecycler(list.window.decorView)!!
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        val plans = started(SubscribeActivity::class.java)
        assertTrue(server.received.any { it.path == "/api/v1/pay/subscription/merchandises/s2/info" })
        assertTrue(context.getString(R.string.subscription_subscribe) in texts(plans.findViewById(R.id.header_layout)))
        plans.findViewById<View>(R.id.header_layout).performClick()
        settle()
        assertEquals(listOf("s2"), server.commerce.acquiredSubscriptions)
        assertTrue(server.commerce.purchaseNotifications.isEmpty())
        assertFalse(plans.findViewById<View>(R.id.header_layout).isEnabled) // the store offers no plan, so no purchase starts
    }

    /** J67: the cash-out page shows the cashable amount; without KYC a cash-out is refused, with it the amount is sent and listed. */
    @Test
    fun cashOut() {
        signIn()
        server.commerce.cashableAmount = 350
        server.commerce.cashableGemCount = 700
        server.commerce.cashOutThreshold = 100
        server.commerce.cashOutInterval = 50
        val screen = cashOutPage()
        assertEquals("TWD 350", screen.findViewById<TextView>(R.id.amountText).text.toString())
        fun cashOutOnce(): View {
            screen.findViewById<View>(R.id.cashOutButton).performClick()
            settle()
            val panel = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DialogFragment>().last().requireView()
            assertTrue(texts(panel).toString(), context.getString(R.string.cash_out_confirm) in texts(panel)) // the confirm says so
            panel.findViewById<View>(R.id.amountText).performClick()
            settle()
            return panel
        }
        val refused = cashOutOnce()
        assertFalse(server.received.any { it.method == "POST" && it.path == "/api/v1/me/cashout" })
        assertEquals("cashoutpage_toast_nokyc", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        server.commerce.kyc = mutableMapOf("name" to "A")
        refused.findViewById<View>(R.id.iconImage).performClick() // closing the panel reloads the page
        settle()
        Thread.sleep(1100)
        cashOutOnce()
        assertEquals(1, server.commerce.cashOutRecords.size)
        screen.findViewById<View>(R.id.recordButton).performClick()
        repeat(5) { if ("TWD 350" !in texts(screen.window.decorView)) settle() } // a loaded machine answers late
        val records = texts(screen.window.decorView)
        assertTrue(records.toString(), "TWD 350" in records)
    }

    /** J67: a streamer with no KYC on file fills the form from the cash-out page (the bank picked from the app's bank list)
     *  and sends it; the form then closes on the cash-out page. */
    @Test
    fun firstKycSentFromCashOut() {
        signIn()
        val screen = cashOutPage()
        tapText(screen.window.decorView, "cashoutpage_btn_kyc")
        val form = screen.supportFragmentManager.fragments.filterIsInstance<KycFragment>().single().requireView()
        mapOf(R.id.name_edit_text to "Ann", R.id.id_edit_text to "A123456789", R.id.phone_edit_text to "0911000000",
            R.id.email_edit_text to "ann@example.com", R.id.branch_code_edit_text to "0012", R.id.branc_name_edit_text to "Main",
            R.id.account_edit_text to "12345678").forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.bank_code_edit_text).performClick()
        settle()
        val banks = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().single().requireView()
        tapText(banks, "004 Bank of Taiwan")
        form.findViewById<View>(R.id.submit_btn).performClick()
        settle()
        assertEquals(1, server.received.count { it.method == "POST" && it.path == "/api/v1/me/kyc" })
        assertEquals("004", server.commerce.kyc!!["bank_code"])
        assertFalse(screen.supportFragmentManager.fragments.any { it is KycFragment }) // the form closes on the cash-out page
        assertEquals("kycpage_title", screen.findViewById<TextView>(R.id.kycButton).text.toString())
    }

    /** J67: a streamer with KYC on file opens it from the cash-out page (the bank named from the app's bank list),
     *  corrects the phone number and sends the form. */
    @Test
    fun kycUpdatedFromCashOut() {
        signIn()
        server.commerce.kyc = mutableMapOf("name" to "Ann", "identity" to "A123456789", "phone" to "0911000000",
            "email" to "ann@example.com", "bank_name" to "Bank", "bank_code" to "004", "branch_code" to "0012",
            "branch_name" to "Main", "bank_account" to "12345678", "branch_address" to "", "swift_code" to "",
            "passport" to "", "birthday" to "", "postal" to "", "home_address" to "", "account_name" to "",
            "account_category" to 0)
        val screen = cashOutPage()
        val kycButton = screen.findViewById<TextView>(R.id.kycButton)
        assertEquals("kycpage_title", kycButton.text.toString())
        kycButton.performClick()
        settle()
        val form = screen.supportFragmentManager.fragments.filterIsInstance<KycFragment>().single().requireView()
        val phone = form.findViewById<EditText>(R.id.phone_edit_text)
        assertEquals("0911000000", phone.text.toString())
        assertEquals("004 Bank of Taiwan", form.findViewById<EditText>(R.id.bank_code_edit_text).text.toString())
        phone.setText("0922000000")
        settle()
        assertTrue(form.findViewById<View>(R.id.submit_btn).isEnabled)
        form.findViewById<View>(R.id.submit_btn).performClick()
        settle()
        assertEquals(1, server.received.count { it.method == "PUT" && it.path == "/api/v1/me/kyc" })
        assertEquals("0922000000", server.commerce.kyc!!["phone"])
    }

    /** The cash-out page, opened from My page's gems option, which a streamer with a cash-out level sees. */
    private fun cashOutPage(): CashOutContainerActivity {
        server.shell.accounts.values.single()["withdraw_level"] = 1
        val my = openMyPage()
        tapText(my.window.decorView, "settings_btn_gems")
        return opened(my, CashOutContainerActivity::class.java)
    }

    /** J67: a streamer without a contract asks for one from the cash-out page; the page then shows it under review. */
    @Test
    fun contractAskedFromCashOut() {
        signIn()
        val screen = cashOutPage()
        val contract = screen.findViewById<View>(R.id.contractButton)
        assertTrue(contract.isShown)
        contract.performClick()
        settle()
        assertTrue(server.commerce.contractSigned)
        assertFalse(contract.isShown)
    }

    /** J67: a streamer in Japan whose invoice details are blank is asked for them before cashing out; filling them in
     *  opens the KYC form. */
    @Test
    fun japaneseInvoiceAskedBeforeCashOut() {
        signIn()
        server.shell.accounts.values.single()["streamer_region"] = "JP"
        server.commerce.cashableAmount = 350
        fun info(key: String, value: Any) = mapOf(key to value, "is_disabled" to false)
        server.commerce.kyc = mutableMapOf("name" to "Aki", "account_category" to 0, "user_invoice_info" to mapOf("status" to "0",
            "identity" to info("identity", "0"), "register_number" to info("register_number", ""),
            "register_date" to info("register_date", ""), "register_doc_url" to info("register_doc_url", ""),
            "ex_register_doc_web_url" to "https://localhost/sample"))
        val screen = cashOutPage() // My page reads my profile again, now in Japan
        screen.findViewById<View>(R.id.cashOutButton).performClick()
        settle()
        val dialog = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<InvoiceDialogFragment>().single().requireView()
        assertTrue(texts(dialog).toString(), "jp_cashoutpage_popup_invoice_title" in texts(dialog))
        tapText(dialog, "jp_cashoutpage_popup_btn_fillin")
        assertTrue(screen.supportFragmentManager.fragments.any { it is KycFragment })
        assertFalse(server.received.any { it.method == "POST" && it.path == "/api/v1/me/cashout" })
    }

    /** J75's rule: a user who already checked in today is not offered the check-in again. */
    @Test
    fun checkInIsOfferedOnceADay() {
        signIn()
        server.commerce.checkInRewards += mapOf("icon_url" to "", "description" to "10 coins")
        server.commerce.checkedInToday = true
        val activity = host()
        assertTrue(server.received.any { it.method == "GET" && it.path == "/api/v1/me/daily_check_in" })
        assertFalse(activity.supportFragmentManager.fragments.any { it is DailyCheckInFragment })
        assertFalse(server.received.any { it.method == "POST" && it.path == "/api/v1/me/daily_check_in" })
    }

    /** J71's error path: a mission claimed meanwhile is refused by the server and the screen says so. */
    @Test
    fun claimingAClaimedMissionIsRefused() {
        server.shell.config["mission"] = mapOf("is_baggage_mission_enabled" to true)
        signIn()
        server.commerce.bagMissions += mutableMapOf<String, Any?>("id" to "b1", "name" to "mission b1", "live_id" to "",
            "title" to i18n("t"), "subtitle" to i18n("s"), "total_step" to 1, "current_step" to 1, "status" to "1",
            "reward" to mapOf("type" to "0", "gift" to mapOf("id" to "g", "name" to "Rose"), "amount" to 2),
            "condition" to mapOf("type" to "0", "gift" to mapOf("id" to "g", "name" to "Rose"), "amount" to 1))
        val activity = bagMissionList()
        server.commerce.bagMissions[0]["status"] = "0"
        findRecycler(activity.window.decorView)!!.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.bag_mission_button).performClick()
        settle()
        assertTrue(server.received.any { it.method == "POST" && it.path == "/api/v1/baggages/mission/b1" })
        assertEquals("baggage_toast_missoin_done", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(server.commerce.bagItems.isEmpty())
    }

    /** My subscriptions, opened from My page's option. */
    private fun subscriptionList(): SubscribeListActivity {
        val my = openMyPage()
        tapText(my.window.decorView, "dj_subscription_mine")
        return opened(my, SubscribeListActivity::class.java)
    }

    /** J74's empty case: with no subscriptions the list shows its hint and no rows. */
    @Test
    fun emptySubscriptionListShowsHint() {
        signIn()
        val list = subscriptionList()
        assertTrue(server.received.any { it.path == "/api/v1/subscription/${myId()}/members" })
        assertTrue(texts(list.window.decorView).toString(), "dj_subscription_mine_none" in texts(list.window.decorView))
        assertEquals(0, findRecycler(list.window.decorView)!!.adapter!!.itemCount)
    }
}
