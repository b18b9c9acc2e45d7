/*
 * Logs one impression event when the coin purchase panel opens and another when it closes, through
 * a logger Koin injects lazily on first use.
 */
package tracking

import app.analytics2.FirebaseEventLogger
import app.analytics2.ImpressionEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Reports the coin purchase panel being opened and closed. */
class PurchasePanelTracker : KoinComponent {
    private val eventLogger: FirebaseEventLogger by inject()

    fun trackOpen() = eventLogger.logAnalyticEvent(ImpressionEvent("wave_purchase_panel_open"))

    fun trackClose() = eventLogger.logAnalyticEvent(ImpressionEvent("wave_purchase_panel_close"))
}
