package app.analytics2

/**
 * Contract read by FirebaseEventLogger.logAnalyticEvent: event names the event and each pair
 * becomes one string bundle parameter.
 */
interface AnalyticEvent {
    val event: String
    val params: List<Pair<String, String?>>
}
