package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    fun modules(): List<Module> = listOf(appModule, appModules3)
}

object FeatureModules {
    fun modules(): List<Module> = listOf(getLiveApiModule(), getStorageModule())

    fun extraModules(): List<Module> = listOf(
        module { SwipeModule(this) },
        module { SubscribeModule(this) },
        module { RedEnvelopeModule(this) },
        module { PushStreamModule(this) },
        module { UserModule2(this) },
        module { UserProfileModule(this) },
        app.pet.petHomePageModule,
        app.home.HomeModule,
        postsModule,
        com.privolor.waveradio.maintab.voicebottle.voiceBottleModule,
        honor.honorModule,
        userModule,
        baggageModule,
        giftModule,
        LiveViewModels,
        FeatureDependencies,
    )
}
