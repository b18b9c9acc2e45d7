package app.di

import com.privolor.waveradio.api.purchase.PurchaseApiSource
import com.privolor.waveradio.api.purchase.PurchaseRepository
import com.privolor.waveradio.util.PreferenceStorage
import app.analytics2.FirebaseEventLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the purchase repository; ApiServiceFactory, PurchaseApiSource, PreferenceStorage and
 * FirebaseEventLogger must all be registered, or resolution fails here.
 */
internal object PurchaseRepositoryFactory : Function2<Scope, ParametersHolder, PurchaseRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseRepository {
        // Argument order must match createPurchaseRepository: API source, then preference storage,
        // then analytics tracker.
        return scope.get<ApiServiceFactory>().createPurchaseRepository(
            scope.get<PurchaseApiSource>(),
            scope.get<PreferenceStorage>(),
            scope.get<FirebaseEventLogger>()
        )
    }
}
