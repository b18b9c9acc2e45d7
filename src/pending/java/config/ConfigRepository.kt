package config

import androidx.compose.runtime.internal.StabilityInferred
import app.remote.MiscRepository
import N8.m_2
import N8.q_2
import N8.r_2
import n9.a
import com.privolor.waveradio.dto.config.Config
import org.json.b_2

@StabilityInferred(parameters = 0)
class ConfigRepository(private val apiClient: MiscRepository) {

    private val disposables = R8.a_2()

    private val refreshConfigSubject = p9.b_2.d<Unit>()
    private var configSubject: p9.a_2<Config> = p9.a_2.d()
    var config: Config? = null
        private set

    private val refreshSettingsSubject = p9.b_2.d<Unit>()
    private var settingsSubject: p9.a_2<b_2> = p9.a_2.d()
    private var settingsJson: b_2? = null

    /**
     * Reading settings while empty starts a fetch but still returns null until the response
     * arrives.
     */
    val settings: b_2?
        get() {
            if (settingsJson == null)
                requestSettings()
            return settingsJson
        }

    /**
     * Both pipelines must be subscribed before the first request, since refresh subjects do not
     * replay earlier signals.
     */
    init {
        // Initialize Config Api Flow
        val configApi = refreshConfigSubject
            .take(1)
            .flatMapMaybe {
                // A failed or empty fetch completes empty, so take(1) plus repeat() re-arms the
                // chain for the next request instead of ending it.
                apiClient.getConfig().E(3).O().n(ConfigErrorFallback)
            }.repeat()
        configApi.subscribe {
            config = it
            configSubject.onNext(it)
        }.a(disposables)

        // Request the first config
        requestConfig()

        // Initialize Settings Api Flow
        val settingsApi = refreshSettingsSubject
            .take(1)
            .flatMapMaybe {
                apiClient.getI18nKey().E(3).O().n(SettingsErrorFallback)
            }.repeat()
        settingsApi.subscribe {
            settingsJson = it
            settingsSubject.onNext(it)
        }.a(disposables)

        // Request the first settings
        requestSettings()

    }

    fun clearConfig() {
        config = null
        // Completing ends current observers; a new subject is made so later callers get fresh
        // values, not the completed stream.
        configSubject.onComplete()
        configSubject = p9.a_2.d()
    }

    fun clearSettings() {
        settingsJson = null
        settingsSubject.onComplete()
        settingsSubject = p9.a_2.d()
    }

    fun observeConfig(): r_2<Config> {
        if (config == null)
            requestConfig()
        return configSubject
    }

    fun observeSettings(): r_2<b_2> {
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
     * Unlike the reset functions, this only clears and sends no new request; the next read or
     * observe triggers the fetch.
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

    /**
     * Logs the error and yields an empty result, so the stream emits nothing and keeps running.
     */
    private object ConfigErrorFallback : (Throwable) -> q_2<out Config> {

        override fun invoke(throwable: Throwable): q_2<out Config> {
            throwable.printStackTrace()
            return m_2.f()
        }
    }

    private object SettingsErrorFallback : (Throwable) -> q_2<out b_2> {

        override fun invoke(throwable: Throwable): q_2<out b_2> {
            throwable.printStackTrace()
            return m_2.f()
        }
    }
}
