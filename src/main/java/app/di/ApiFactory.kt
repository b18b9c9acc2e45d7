/*
 * Wraps one Retrofit instance so it can create the message and circle API sources, the client and
 * repository built on them, and the notification and receive handlers. The source methods call
 * retrofit.create, and the matching createMessageApi and createCircleApi methods take that source
 * as an argument, so a caller builds the source first and passes it in. The factory keeps only the
 * Retrofit reference and caches nothing, so each call yields a new object.
 */
package app.di

import android.app.Application
import app.analytics2.FirebaseEventLogger
import app.deeplink.DeeplinkResolver
import app.login.AuthRepository
import app.notification.NotificationHandler
import app.state.AppStateService
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.message.MessageApiSource
import com.privolor.waveradio.api.message.circle.CircleApiSource
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import com.privolor.waveradio.util.PreferenceStorage
import retrofit2.Retrofit

class ApiFactory(
  private val retrofit: Retrofit,
) {

  fun createCircleApi(apiSource: CircleApiSource): CircleRepository {
    return CircleRepository(apiSource)
  }

  fun createCircleApiSource(): CircleApiSource {
    // Retrofit.create returns a generated implementation of the given interface based on its
    // annotations.
    return retrofit.create(CircleApiSource::class.java)
  }

  fun createMessageApi(apiSource: MessageApiSource): MessageApiClient {
    return MessageApiClient(apiSource)
  }

  fun createMessageApiSource(): MessageApiSource {
    return retrofit.create(MessageApiSource::class.java)
  }

  fun createAppInitializer(
    application: Application,
    preferenceStorage: PreferenceStorage,
    analytics: FirebaseEventLogger,
    accountManager: AuthRepository,
    deeplinkManager: DeeplinkResolver,
    appStateService: AppStateService,
  ): NotificationHandler {
    return NotificationHandler(
      application,
      preferenceStorage,
      analytics,
      accountManager,
      deeplinkManager,
      appStateService,
    )
  }

  fun createReceiveHandler(): OneSignalNotificationReceiveHandler.ReceiveHandler {
    return OneSignalNotificationReceiveHandler.ReceiveHandler()
  }
}
