/*
 * Callback for stream state; both events default to null, so callers pass either one.
 */
package app.login

import app.live.LiveKeepViewPresenter.LiveEvent2 as LiveEvent
import com.privolor.waveradio.live.pushstream.StreamEvent

interface StreamStateListener {
     fun updateMyStreamState(
        pullStreamState: LiveEvent? = null,
        pushStreamState: StreamEvent? = null
    )
}
