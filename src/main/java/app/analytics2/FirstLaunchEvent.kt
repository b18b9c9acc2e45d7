/*
 * Reports "wave_first_launch" with an empty parameter list.
 */
package app.analytics2

class FirstLaunchEvent : AnalyticEvent {

    override val event: String = "wave_first_launch"

    override val params: List<Pair<String, String>> = listOf()
}
