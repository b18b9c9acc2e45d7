package app.di

import app.display.model.GiftRepository
import app.display.model.GiftViewModel
import app.remote.MiscRepository
import config.ConfigRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import stream.Subject

internal object LiveSeatViewModelDefinition : Lambda<GiftViewModel>(2), Function2<Cc.a_2, zc.a_2, GiftViewModel> {
    /**
     * Expects a Subject at position 0 and a Boolean at position 1.
     */
    override fun invoke(scope: Cc.a_2, parameters: zc.a_2): GiftViewModel {
        val subject = parameters.b(0, Reflection.getOrCreateKotlinClass(Subject::class.java)) as Subject
        // The class is looked up with javaObjectType because the parameter arrives boxed; the
        // primitive class would not match.
        val flag = parameters.b(1, Reflection.getOrCreateKotlinClass(Boolean::class.javaObjectType)) as Boolean
        return GiftViewModel(
            mc.b_2.a(scope),
            scope.b(Reflection.getOrCreateKotlinClass(GiftRepository::class.java), null, null) as GiftRepository,
            scope.b(Reflection.getOrCreateKotlinClass(ConfigRepository::class.java), null, null) as ConfigRepository,
            scope.b(Reflection.getOrCreateKotlinClass(MiscRepository::class.java), null, null) as MiscRepository,
            subject,
            flag,
        )
    }
}
