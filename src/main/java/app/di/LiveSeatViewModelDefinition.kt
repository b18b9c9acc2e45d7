/*
 * Builds a GiftViewModel from the application, three repositories resolved by type from the
 * requesting scope, and two positional parameters.
 */
package app.di

import app.display.model.GiftRepository
import app.display.model.GiftViewModel
import app.remote.MiscRepository
import config.ConfigRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import io.reactivex.rxjava3.subjects.PublishSubject
import com.privolor.waveradio.dto.Message
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LiveSeatViewModelDefinition : Lambda<GiftViewModel>(2), Function2<Scope, ParametersHolder, GiftViewModel> {
    /**
     * Expects a PublishSubject at position 0 and a Boolean at position 1.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GiftViewModel {
        // Generic arguments are erased, so this cast checks only that the value is a
        // PublishSubject; its element type is not checked here.
        val subject = parameters.elementAt(0, Reflection.getOrCreateKotlinClass(PublishSubject::class.java)) as PublishSubject<Message.LegacyGift>
        // Boolean::class.javaObjectType gives the boxed Boolean class, which matches the boxed
        // value held among the parameters; a missing or non-Boolean value at position 1 fails
        // here.
        val flag = parameters.elementAt(1, Reflection.getOrCreateKotlinClass(Boolean::class.javaObjectType)) as Boolean
        return GiftViewModel(
            scope.androidApplication(),
            scope.get(Reflection.getOrCreateKotlinClass(GiftRepository::class.java), null, null) as GiftRepository,
            scope.get(Reflection.getOrCreateKotlinClass(ConfigRepository::class.java), null, null) as ConfigRepository,
            scope.get(Reflection.getOrCreateKotlinClass(MiscRepository::class.java), null, null) as MiscRepository,
            subject,
            flag,
        )
    }
}
