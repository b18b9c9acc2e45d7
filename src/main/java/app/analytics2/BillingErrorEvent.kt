/*
 * Reports a billing failure under the event name chosen by its BillingErrorType, with the error
 * text and product id as params.
 */
package app.analytics2

data class BillingErrorEvent(
    private val type: BillingErrorType,
    private val text : String,
    private val id: String
) : AnalyticEvent {
    override val event: String
        = type.eventName

    override val params: List<Pair<String, String>>
        = listOf(
            "error" to text,
            "productID" to id
        )

}
