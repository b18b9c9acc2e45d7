package screen

import com.privolor.waveradio.dto.config.Config
import config.ConfigRepository
import org.koin.core.context.GlobalContext

/** The app config the server last sent (ConfigRepository's), as a screen reads it to pick what it shows. */
class AppConfig(val config: Config?) {
    companion object {
        fun current() = AppConfig(GlobalContext.get().get<ConfigRepository>().config)
    }
}
