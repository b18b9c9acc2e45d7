/*
 * Builds a GiftDialogViewModel for Koin: the caller supplies the GiftDialogDataSource as parameter
 * 0, and the application plus four services are resolved by type from the requesting scope.
 */
package app.di

import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.live.gift.giftdialog.GiftCountState
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogDataSource
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogViewModel
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object GiftDialogViewModelDefinition : Lambda<GiftDialogViewModel>(2), Function2<Scope, ParametersHolder, GiftDialogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GiftDialogViewModel {
        // The parameter is read before anything is resolved, so a missing value or one of another
        // type at position 0 fails here before any service lookup runs.
        val dataSource = parameters.elementAt(0, Reflection.getOrCreateKotlinClass(GiftDialogDataSource::class.java)) as GiftDialogDataSource
        return GiftDialogViewModel(
            scope.androidApplication(),
            dataSource,
            scope.get(Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java), null, null) as DomainExceptionParser,
            scope.get(Reflection.getOrCreateKotlinClass(ConfigRepository::class.java), null, null) as ConfigRepository,
            scope.get(Reflection.getOrCreateKotlinClass(PreferenceStorage::class.java), null, null) as PreferenceStorage,
            scope.get(Reflection.getOrCreateKotlinClass(GiftCountState::class.java), null, null) as GiftCountState,
        )
    }
}
