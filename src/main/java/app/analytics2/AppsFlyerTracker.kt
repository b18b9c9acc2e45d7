/*
 * Implementers supply the 31 numbered senders and logLiveKeyEvent. The default methods fix which
 * sender carries which key string, so moving a default to another sender changes which
 * implementation method receives that key. Senders 13–15 and 17–31 have no named default here.
 */
package app.analytics2

/**
 * The AppsFlyer key events: each named event is sent through one of the numbered senders that
 * [AppsFlyerEventLogger] implements.
 */
interface AppsFlyerTracker {
    /**
     * Each sender receives the key string chosen by a default method below, or by a caller
     * directly.
     */
    fun logKeyEvent1(key: String)
    fun logKeyEvent2(key: String)
    fun logKeyEvent3(key: String)
    fun logKeyEvent4(key: String)
    fun logKeyEvent5(key: String)
    fun logKeyEvent6(key: String)
    fun logKeyEvent7(key: String)
    fun logKeyEvent8(key: String)
    fun logKeyEvent9(key: String)
    fun logKeyEvent10(key: String)
    fun logKeyEvent11(key: String)
    fun logKeyEvent12(key: String)
    fun logKeyEvent13(key: String)
    fun logKeyEvent14(key: String)
    fun logKeyEvent15(key: String)
    fun logKeyEvent16(key: String)
    fun logKeyEvent17(key: String)
    fun logKeyEvent18(key: String)
    fun logKeyEvent19(key: String)
    fun logKeyEvent20(key: String)
    fun logKeyEvent21(key: String)
    fun logKeyEvent22(key: String)
    fun logKeyEvent23(key: String)
    fun logKeyEvent24(key: String)
    fun logKeyEvent25(key: String)
    fun logKeyEvent26(key: String)
    fun logKeyEvent27(key: String)
    fun logKeyEvent28(key: String)
    fun logKeyEvent29(key: String)
    fun logKeyEvent30(key: String)
    fun logKeyEvent31(key: String)
    /**
     * Carries a live id beside the key; no default here calls it.
     */
    fun logLiveKeyEvent(liveId: String, key: String)

    /**
     * The retention and return keys take senders 1–8 in order.
     */
    fun logDay1Retention() = logKeyEvent1("day1_retention")
    fun logDay7Retention() = logKeyEvent2("day7_retention")
    fun logThreeConsecutiveDays() = logKeyEvent3("three_consecutive_days")
    fun logReturnWithinThreeDays() = logKeyEvent4("return_within_three_days")
    fun logReturnWithinFiveDays() = logKeyEvent5("return_within_five_days")
    /**
     * retention_day1 is a separate key from day1_retention and goes through sender 6, not 1.
     */
    fun logRetentionDay1() = logKeyEvent6("retention_day1")
    fun logRetentionDay7() = logKeyEvent7("retention_day7")
    fun logRetentionDay30() = logKeyEvent8("retention_day30")
    /**
     * The purchase and gift keys take senders 9–11.
     */
    fun logFirstTimePurchase() = logKeyEvent9("first_time_purchase")
    fun trackMidValueGiftSent() = logKeyEvent10("mid_value_gift_sent")
    fun trackHighValueGiftSent() = logKeyEvent11("high_value_gift_sent")
    /**
     * follow skips to sender 16; sender 12 is used by the companion.
     */
    fun trackFollow() = logKeyEvent16("follow")

    /**
     * Called as AppsFlyerTracker.logEvent(tracker), with the tracker passed in explicitly, since a
     * companion function has no instance of its own.
     */
    companion object {
        /** The first logged open of the app. */
        fun logEvent(tracker: AppsFlyerTracker) = tracker.logKeyEvent12("first_log_open")
    }
}
