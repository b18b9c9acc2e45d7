/*
 * Holds a PlanetApiSource given at construction and declares no members.
 */
package planet

import com.privolor.waveradio.api.planet.PlanetApiSource

class PlanetRepository(private val apiSource: PlanetApiSource)
