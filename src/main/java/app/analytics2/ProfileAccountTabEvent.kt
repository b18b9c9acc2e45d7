/*
 * Describes a wave_profile event at position 31 with the given action; toString labels it
 * MyFragmentAccountTab for logs.
 */
package app.analytics2

data class ProfileAccountTabEvent(private val action: String) : AnalyticEvent {
    override val event: String get() {
        return "wave_profile"
    }

    override val params: List<kotlin.Pair<String, String>> get() {
        return listOf(
            Pair("position", "31"),
            Pair("action", action)
        )

    }

    override fun toString(): String {
        return "MyFragmentAccountTab(action=$action)"
    }

}
