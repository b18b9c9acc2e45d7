package app.live

import Ac.Qualifier
import com.privolor.waveradio.live.gift.giftdialog.GiftCountState
import di.KoinComponent
import di.KoinScopeComponent
import zc.ParametersHolder

class KoinResolveGiftDialog<T : Any>(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : Function0<T> {
    override operator fun invoke(): T {
        // Uses the component's scope if it is scoped, otherwise falls back to the root scope of
        // Koin.
        return ((koinComponent as? KoinScopeComponent)?.scope
            ?: koinComponent.getKoin().h().e())
            .b(GiftCountState::class, qualifier, parameters)
    }
}
