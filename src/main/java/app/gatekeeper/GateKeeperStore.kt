/*
 * In-memory, concurrent-map cache of gate keeper flags grouped by app ID and keyed by flag name.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore(
) {
  private val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

  fun getGateKeepers(appId: String): List<GateKeeper>? {
    // Returns null for an unknown app ID. The list follows the map's iteration order, not the
    // order in which flags were saved.
    return cache[appId]?.values?.toList()
  }

  fun saveGateKeepers(appId: String, gateKeepers: List<GateKeeper>) {
    // Builds a fresh map and swaps it in whole, so a save replaces all earlier flags for that app.
    // For duplicate names the last one wins.
    val map = ConcurrentHashMap<String, GateKeeper>()
    gateKeepers.forEach {
      map[it.name] = it
    }
    cache[appId] = map
  }

}
