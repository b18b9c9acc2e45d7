/*
 * Describes a wave_profile event at position 1 that carries the given action; other profile events
 * use the same name and are told apart by position.
 */
package app.analytics2

data class ChangeAvatarEvent(private val action: String) : AnalyticEvent {
    override val event: String get() {
        return "wave_profile"
    }

    override val params: List<kotlin.Pair<String, String>> get() {
        return listOf(
            Pair("position", "1"),
            Pair("action", action)
        )

    }

    override fun toString(): String {
        return "MyFragmentChangeAvatar(action=$action)"
    }

}
