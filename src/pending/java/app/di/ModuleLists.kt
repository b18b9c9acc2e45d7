package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

// Still out, until their classes compile: getLiveApiModule() and getStorageModule() (FeatureModules.modules()),
// SearchModule, SwipeModule, PushStreamModule, PetModule, app.pet.petHomePageModule, postsModule, userModule,
// baggageModule, giftModule and FeatureDependencies (extraModules()).

object AppModules {
    fun modules(): List<Module> = listOf(appModule, appModules3)
}

object FeatureModules {
    fun modules(): List<Module> = emptyList()

    fun extraModules(): List<Module> = listOf(
        module { SubscribeModule(this) },
        module { RedEnvelopeModule(this) },
        module { UserModule2(this) },
        module { UserProfileModule(this) },
        app.home.HomeModule,
        com.privolor.waveradio.maintab.voicebottle.voiceBottleModule,
        honor.honorModule,
        LiveViewModels,
    )
}
