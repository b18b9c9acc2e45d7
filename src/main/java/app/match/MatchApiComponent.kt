/*
 * Koin component that holds a MatchApiSource given through its constructor.
 */
package app.match

import com.privolor.waveradio.api.match.MatchApiSource
import org.koin.core.component.KoinComponent

class MatchApiComponent(private val matchApiSource: MatchApiSource) : KoinComponent
