/*
 * Resolves the notification receive handler from the Koin container reachable through the
 * component callbacks each time it is invoked.
 */
package app.live.room

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

private class NotificationReceiverInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> OneSignalNotificationReceiveHandler.ReceiveHandler {
    override fun invoke(): OneSignalNotificationReceiveHandler.ReceiveHandler {
        // The nested ReceiveHandler type is the lookup key, so a qualifier is needed only if
        // several such handlers are registered.
        return callbacks.getKoin().get(OneSignalNotificationReceiveHandler.ReceiveHandler::class, qualifier, parameters)
    }
}
