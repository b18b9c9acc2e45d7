/*
 * Collects Koin modules into lists that a caller can load together, app-wide ones in AppModules
 * and feature ones in FeatureModules.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    fun modules(): List<Module> = listOf(appModule, appModules3)
}

object FeatureModules {
    fun modules(): List<Module> = listOf(getLiveApiModule(), getStorageModule())

    /**
     * Each module { X(this) } entry builds a new Module on every call and passes that module's
     * receiver to X; the other entries are module values reused across calls.
     */
    fun extraModules(): List<Module> = listOf(
        module { SubscribeModule(this) },
        module { RedEnvelopeModule(this) },
        module { UserModule2(this) },
        module { UserProfileModule(this) },
        module { PetModule.instance(this) },
        app.pet.petHomePageModule,
        app.home.HomeModule,
        com.privolor.waveradio.maintab.voicebottle.voiceBottleModule,
        honor.honorModule,
        LiveViewModels,
        module { SearchModule(this) },
        module { SwipeModule(this) },
        module { PushStreamModule(this) },
        postsModule,
        userModule,
        baggageModule,
        giftModule,
        FeatureDependencies,
    )
}
