/*
 * Caches a Config and a settings JSONObject fetched from the remote repository. Each is exposed
 * through a BehaviorSubject, so a new observer at once gets the latest value. Each resource has a
 * request PublishSubject that feeds a take(1), flatMapMaybe and repeat chain. Requests fire at
 * construction and again whenever a reader finds the cache empty. Clearing completes the current
 * subject and swaps in a new one, so existing observers end and must call observe again.
 */
package config

import androidx.compose.runtime.internal.StabilityInferred
import app.remote.MiscRepository
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import com.privolor.waveradio.dto.config.Config
import org.json.JSONObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

@StabilityInferred(parameters = 0)
class ConfigRepository(private val apiClient: MiscRepository) {

    private val disposables = CompositeDisposable()

    private val refreshConfigSubject = PublishSubject.create<Unit>()
    private var configSubject: BehaviorSubject<Config> = BehaviorSubject.create()
    /**
     * Stays null until a fetch succeeds, and becomes null again after clearConfig.
     */
    var config: Config? = null
        private set

    private val refreshSettingsSubject = PublishSubject.create<Unit>()
    private var settingsSubject: BehaviorSubject<JSONObject> = BehaviorSubject.create()
    private var settingsJson: JSONObject? = null

    /**
     * Returns at once, possibly null; any fetch it starts fills settingsJson later.
     */
    val settings: JSONObject?
        get() {
            if (settingsJson == null)
                requestSettings()
            return settingsJson
        }

    init {
        // Initialize Config Api Flow
        val configApi = refreshConfigSubject
            .take(1)
            .flatMapMaybe {
                // take(1) drops the request subscription while a fetch is in flight, so requests
                // sent meanwhile are lost rather than queued. retry(3) allows four attempts; a
                // final failure yields an empty Maybe, the cache stays unchanged, and repeat
                // re-arms the chain for the next request.
                apiClient.getConfig().retry(3).toMaybe().onErrorResumeNext(ConfigErrorFallback)
            }.repeat()
        configApi.subscribe {
            config = it
            // configSubject is read at emit time, so a value fetched after a clear goes to the new
            // subject.
            configSubject.onNext(it)
        }.addTo(disposables)

        // Request the first config
        requestConfig()

        // Initialize Settings Api Flow
        val settingsApi = refreshSettingsSubject
            .take(1)
            .flatMapMaybe {
                apiClient.getI18nKey().retry(3).toMaybe().onErrorResumeNext(SettingsErrorFallback)
            }.repeat()
        settingsApi.subscribe {
            settingsJson = it
            settingsSubject.onNext(it)
        }.addTo(disposables)

        // Request the first settings
        requestSettings()

    }

    fun clearConfig() {
        config = null
        // Completing before replacing ends current subscribers; those who subscribed earlier get
        // no further values.
        configSubject.onComplete()
        configSubject = BehaviorSubject.create()
    }

    fun clearSettings() {
        settingsJson = null
        settingsSubject.onComplete()
        settingsSubject = BehaviorSubject.create()
    }

    fun observeConfig(): Observable<Config> {
        if (config == null)
            requestConfig()
        return configSubject
    }

    fun observeSettings(): Observable<JSONObject> {
        if (settingsJson == null)
            requestSettings()
        return settingsSubject
    }

    fun resetConfig() {
        clearConfig()
        requestConfig()
    }

    fun resetSettings() {
        clearSettings()
        requestSettings()
    }

    /**
     * Unlike the reset methods, this starts no new fetch; the next read or observe call triggers
     * one.
     */
    fun resetAll() {
        clearConfig()
        clearSettings()
    }

    private fun requestConfig() {
        refreshConfigSubject.onNext(Unit)
    }

    private fun requestSettings() {
        refreshSettingsSubject.onNext(Unit)
    }

    private object ConfigErrorFallback : (Throwable) -> MaybeSource<out Config> {

        override fun invoke(throwable: Throwable): MaybeSource<out Config> {
            throwable.printStackTrace()
            return Maybe.empty()
        }
    }

    private object SettingsErrorFallback : (Throwable) -> MaybeSource<out JSONObject> {

        override fun invoke(throwable: Throwable): MaybeSource<out JSONObject> {
            throwable.printStackTrace()
            return Maybe.empty()
        }
    }
}
