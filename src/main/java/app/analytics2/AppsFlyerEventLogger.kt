/*
 * Forwards the app's analytics events to AppsFlyer. Most AppsFlyerTracker overrides pass the
 * caller's key straight through as the event name with no parameters, via the private sendEvent
 * helper that builds the value map. Purchase and registration build their own maps so they can use
 * AppsFlyer's standard event types and parameter names.
 */
package app.analytics2

import com.android.billingclient.api.ProductDetails
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk

class AppsFlyerEventLogger : AppsFlyerTracker {

    /**
     * Copies each pair into a HashMap keyed by its first element. With no pairs the event is
     * logged with an empty map, and a repeated key keeps the last value: ("a","1") then ("a","2")
     * sends a=2.
     */
    private fun sendEvent(key: String, vararg param: Pair<String,String>){
        val values = HashMap<String, Any>()
        param.forEach {
            values[it.first] = it.second
        }
        // The first argument comes from FacebookSdk.getApplicationContext() on every send in this class, so all events share
        // it.
        AppsFlyerLib.getInstance().logEvent(FacebookSdk.getApplicationContext(),key,values)
    }
    /**
     * Each numbered logKeyEvent override forwards its key unchanged as the event name, so the
     * caller alone decides what name AppsFlyer receives.
     */
    override fun logKeyEvent1(key: String) = sendEvent(key)
    override fun logKeyEvent2(key: String) = sendEvent(key)
    override fun logKeyEvent3(key: String) = sendEvent(key)
    override fun logKeyEvent4(key: String) = sendEvent(key)
    override fun logKeyEvent5(key: String) = sendEvent(key)
    override fun logKeyEvent6(key: String) = sendEvent(key)

    /**
     * The fixed-name methods carry no override, so they are not part of AppsFlyerTracker. Callers
     * reach them only through this concrete class.
     */
    fun logAppStart(){
        sendEvent("app_start")
    }

    fun logBrowseContent() {
        sendEvent("browse_content")

    }

    /**
     * Currency and revenue come from extractRevenue. When price data is absent, that yields 0.0
     * with an "unknown" or "unknownType" currency, and the purchase is still logged with the
     * product's type and id.
     */
    fun logPurchase(details: ProductDetails) {
        val (currency,price) = details.extractRevenue()
        val values = HashMap<String, Any>()
        values[AFInAppEventParameterName.REVENUE] = price
        values[AFInAppEventParameterName.CONTENT_TYPE] = details.productType
        values[AFInAppEventParameterName.CONTENT_ID] = details.productId
        values[AFInAppEventParameterName.CURRENCY] = currency
        AppsFlyerLib.getInstance()
            .logEvent(FacebookSdk.getApplicationContext(), AFInAppEventType.PURCHASE, values)
    }

    /**
     * Sends AppsFlyer's standard completed-registration event, with the sign-up method recorded
     * exactly as passed.
     */
    fun logRegistration(signUpMethod:String) {
        val values = HashMap<String, Any>()
        values[AFInAppEventParameterName.REGISTRATION_METHOD] = signUpMethod
        AppsFlyerLib.getInstance().logEvent(
            FacebookSdk.getApplicationContext(),
            AFInAppEventType.COMPLETE_REGISTRATION, values
        )
    }

    fun logStartLive() {
        sendEvent("start_live")
    }

    fun logSuccessFollow() {
        sendEvent("success_followed_someone")
    }

    override fun logKeyEvent7(key: String) = sendEvent(key)
    override fun logKeyEvent8(key: String) = sendEvent(key)
    override fun logKeyEvent9(key: String) = sendEvent(key)
    override fun logKeyEvent10(key: String) = sendEvent(key)

    override fun logKeyEvent11(key: String) = sendEvent(key)
    override fun logKeyEvent12(key: String) = sendEvent(key)

    /**
     * This is the only override that adds a parameter: the live id is sent under "live_id"
     * together with the caller's event name.
     */
    override fun logLiveKeyEvent(liveId: String,key: String) {
        sendEvent(key,Pair("live_id",liveId))
    }
    override fun logKeyEvent13(key: String) = sendEvent(key)
    override fun logKeyEvent14(key: String) = sendEvent(key)
    override fun logKeyEvent15(key: String) = sendEvent(key)
    override fun logKeyEvent16(key: String) = sendEvent(key)
    override fun logKeyEvent17(key: String) = sendEvent(key)
    override fun logKeyEvent18(key: String) = sendEvent(key)
    override fun logKeyEvent19(key: String) = sendEvent(key)
    override fun logKeyEvent20(key: String) = sendEvent(key)
    override fun logKeyEvent21(key: String) = sendEvent(key)
    override fun logKeyEvent22(key: String) = sendEvent(key)
    override fun logKeyEvent23(key: String) = sendEvent(key)
    override fun logKeyEvent24(key: String) = sendEvent(key)
    override fun logKeyEvent25(key: String) = sendEvent(key)
    override fun logKeyEvent26(key: String) = sendEvent(key)
    override fun logKeyEvent27(key: String) = sendEvent(key)
    override fun logKeyEvent28(key: String) = sendEvent(key)
    override fun logKeyEvent29(key: String) = sendEvent(key)
    override fun logKeyEvent30(key: String) = sendEvent(key)
    override fun logKeyEvent31(key: String) = sendEvent(key)
}
