/*
 * Resolves the GiftRepository from Koin through the ComponentCallbacks whenever it is called. The
 * optional qualifier and parameter factory are handed to Koin unchanged.
 */
package live.room

import android.content.ComponentCallbacks
import com.privolor.waveradio.api.gift.GiftRepository
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

class GiftServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GiftRepository {
    override fun invoke(): GiftRepository {
        // Koin calls the parameter factory only at resolution time and throws when no definition
        // matches.
        return callbacks.getKoin().get(
            clazz = GiftRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
