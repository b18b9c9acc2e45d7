package app.di

import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.live.gift.giftdialog.GiftCountState
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogDataSource
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogViewModel
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection

internal object GiftDialogViewModelDefinition : Lambda<GiftDialogViewModel>(2), Function2<Cc.a_2, zc.a_2, GiftDialogViewModel> {
    /**
     * Expects a GiftDialogDataSource at position 0; the remaining dependencies come from the
     * scope.
     */
    override fun invoke(scope: Cc.a_2, parameters: zc.a_2): GiftDialogViewModel {
        val dataSource = parameters.b(0, Reflection.getOrCreateKotlinClass(GiftDialogDataSource::class.java)) as GiftDialogDataSource
        return GiftDialogViewModel(
            mc.b_2.a(scope),
            dataSource,
            scope.b(Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java), null, null) as DomainExceptionParser,
            scope.b(Reflection.getOrCreateKotlinClass(ConfigRepository::class.java), null, null) as ConfigRepository,
            scope.b(Reflection.getOrCreateKotlinClass(PreferenceStorage::class.java), null, null) as PreferenceStorage,
            scope.b(Reflection.getOrCreateKotlinClass(GiftCountState::class.java), null, null) as GiftCountState,
        )
    }
}
