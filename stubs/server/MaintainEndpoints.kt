// Stand-in for the app's server (see WaveServer): the maintenance announcement that the start checks.
package server

/** The announcement the server gives; empty (no start time) unless a test sets one. */
class MaintainState {
    var announcement: Map<String, Any?> = emptyMap()
}

val WaveServer.maintain get() = state(MaintainState::class) { MaintainState() }

fun WaveServer.installMaintain() {
    route("GET", "/announcement") { maintain.announcement }
}
