/*
 * Registers Koin singletons so that every API and notification object is built through one shared
 * ApiFactory. Each definition is created on its first lookup and then reused. As a result, the
 * Retrofit-backed sources are created once, and the client and repository receive those same
 * instances through get. The order of the definitions does not matter because get resolves a
 * dependency when an object is built, not when it is declared.
 */
package app.di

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
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.dsl.module

val appModule: Module = module {
  // Builds the API objects from the Retrofit instance registered under "retrofit"
  single<ApiFactory> {
    ApiFactory(get<Retrofit>(named("retrofit")))
  }

  single<MessageApiSource> {
    get<ApiFactory>().createMessageApiSource()
  }

  single<MessageApiClient> {
    get<ApiFactory>()
      .createMessageApi(
        apiSource = get<MessageApiSource>(),
      )
  }

  // androidApplication() fails unless Koin was started with the Android context, and the first
  // lookup fails if any of the five other dependencies is not defined in a loaded module.
  single<NotificationHandler> {
    get<ApiFactory>()
      .createAppInitializer(
        application = androidApplication(),
        preferenceStorage = get<PreferenceStorage>(),
        analytics = get<FirebaseEventLogger>(),
        accountManager = get<AuthRepository>(),
        deeplinkManager = get<DeeplinkResolver>(),
        appStateService = get<AppStateService>(),
      )
  }

  single<OneSignalNotificationReceiveHandler.ReceiveHandler> {
    get<ApiFactory>().createReceiveHandler()
  }

  single<CircleApiSource> {
    get<ApiFactory>().createCircleApiSource()
  }

  single<CircleRepository> {
    get<ApiFactory>()
      .createCircleApi(
        apiSource = get<CircleApiSource>(),
      )
  }
}
