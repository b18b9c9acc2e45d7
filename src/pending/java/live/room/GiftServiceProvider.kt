package live.room

import android.content.ComponentCallbacks
import com.privolor.waveradio.api.gift.GiftRepository
import qualifier.Qualifier
import scope.koinOf

/**
 * Resolves GiftRepository from Koin when invoked, passing qualifier and parameters through.
 */
class GiftServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> GiftRepository {
    override fun invoke(): GiftRepository {
        // Resolution happens at each call, so a missing definition fails then.
        return callbacks.koinOf().get(
            clazz = GiftRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
