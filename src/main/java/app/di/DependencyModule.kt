/*
 * Registers the app's Koin singletons, most of them built through one AuthProviders instance, plus
 * a DeeplinkListener for attribution callbacks. The listener turns each callback's map into a
 * DeeplinkDto, publishes it as Outcome.Success, and for DeeplinkTab links writes the tab and
 * gender into PreferenceStorage.
 */
package app.di

import app.analytics2.DeeplinkListener
import app.bindingadapters.Outcome
import com.privolor.waveradio.dto.deeplink.DeeplinkDto
import com.privolor.waveradio.dto.deeplink.DeeplinkMethod.DeeplinkTab
import com.privolor.waveradio.util.PreferenceStorage
import app.accountlogin.setTab
import logging.Logger
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.dsl.module

val DependencyModule = module {

        // Every get<AuthProviders>() below resolves to this one instance, so the provider methods
        // share it.
        single { AuthProviders() }
        single { get<AuthProviders>().provideSharedPreferences(androidContext()) }
        single { PreferenceStorage(get(), get(), androidContext()) }
        single { get<AuthProviders>().provideContextHelper(androidContext()) }
        single { get<AuthProviders>().provideGoogleLoginManager(androidContext()) }
        single { get<AuthProviders>().provideLineLoginManager(androidContext()) }
        single { get<AuthProviders>().provideTwitterLoginManager() }
        single { get<AuthProviders>().provideGoogleLoginAdapter(get()) }
        // loginApiClient and firebaseAnalytics have no definition in this module, so another
        // loaded module must supply them or resolving the repository throws.
        single {
            get<AuthProviders>().provideLoginRepository(
                context = androidApplication(),
                loginApiClient = get(),
                preferenceStorage = get(),
                googleLoginManager = get(),
                lineLoginManager = get(),
                twitterLoginManager = get(),
                firebaseAnalytics = get()
            )
        }
        single { get<AuthProviders>().provideAnalyticsTracker(androidContext()) }


        // The definition's Scope is passed in so the listener can resolve PreferenceStorage
        // itself.
        single<DeeplinkListener> { AppsFlyerListener(this) }
        single { startup.StartupWorker(androidContext()) }

    }
    private class AppsFlyerListener(scope: Scope) : DeeplinkListener() {
        /**
         * Resolved lazily through the scope, on the first callback that writes a tab or gender.
         */
        private val preferenceStorage by scope.inject<PreferenceStorage>()
        override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
            attributionData?.let {
                val deeplinkDto = DeeplinkDto.from(it)
                Logger.log("AppFlyers onAppOpenAttribution $deeplinkDto")
                // If DeeplinkDto.from yields null, nothing is published or stored.
                deeplinkDto?.let { it ->
                    deeplinkSubject.onNext(Outcome.Success(deeplinkDto))

                    //change tab on preferenceStorage
                    if (it.method != null && it.method is DeeplinkTab) {
                        Logger.log(">>>> update gender onAppOpenAttribution ${it.method.gender}")
                        // Here tab and gender are overwritten on every app-open attribution, with
                        // no first-launch check.
                        preferenceStorage.setTab(it.method.tab)
                        preferenceStorage.setSavedGender(it.method.gender)
                    }
                }

            }
        }

        override fun onAttributionFailure(error: String?) {

        }

        override fun onConversionDataFail(error: String?) {
            Logger.log("AppFlyers onConversionDataFail $error")
        }

        override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
            Logger.log("AppFlyers onConversionDataSuccess 0 $conversionData")
            conversionData?.let {
                val deeplinkDto = DeeplinkDto.from(it)
                // Only a DTO with a method is published, and it goes to deeplinkRelay, not to
                // deeplinkSubject as in onAppOpenAttribution.
                if (deeplinkDto?.method != null) {
                    Logger.log("AppFlyers onConversionDataSuccess $deeplinkDto")
                    deeplinkRelay.onNext(Outcome.Success(deeplinkDto))
                    // update tab and gender upon first launch
                    if (deeplinkDto.method is DeeplinkTab && deeplinkDto.isFirstLaunch) {
                        Logger.log("AppFlyers onConversionDataSuccess ${deeplinkDto.method.gender}")
                        // Tab and gender are written only when the DTO marks a first launch, so
                        // later conversion callbacks leave the stored choice alone.
                        preferenceStorage.setTab(deeplinkDto.method.tab)
                        preferenceStorage.setSavedGender(deeplinkDto.method.gender)
                    }
                }

            }
        }
    }
