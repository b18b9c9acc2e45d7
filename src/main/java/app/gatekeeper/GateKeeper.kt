package app.gatekeeper

/**
 * Immutable named boolean flag, kept per app ID by GateKeeperStore.
 */
data class GateKeeper(
  val name: String,
  val value: Boolean
)
