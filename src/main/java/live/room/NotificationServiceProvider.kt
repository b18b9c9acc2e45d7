/*
 * Obtains the notification ReceiveHandler from Koin through the ComponentCallbacks on every
 * invocation. The qualifier and parameter factory are forwarded untouched, and a missing
 * definition makes Koin throw.
 */
package live.room

import android.content.ComponentCallbacks
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

class NotificationServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> OneSignalNotificationReceiveHandler.ReceiveHandler {
    override fun invoke(): OneSignalNotificationReceiveHandler.ReceiveHandler {
        // The lookup key is the nested ReceiveHandler type, not the outer handler class.
        return callbacks.getKoin().get(
            clazz = OneSignalNotificationReceiveHandler.ReceiveHandler::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
