package app.analytics2

/**
 * Contract read by FirebaseEventLogger.logAnalyticEvent: getEvent names the event and each pair
 * becomes one string bundle parameter.
 */
interface AnalyticEvent {
    fun getEvent(): String
    fun getParams(): List<Pair<String, String>>
}
