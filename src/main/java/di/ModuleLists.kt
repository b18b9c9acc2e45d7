package di

import org.koin.core.module.Module

// The lists of Koin modules that WaveApplication starts; the modules themselves are defined under app/di and
// beside their features.

object NetworkModules {
    fun modules(): List<Module> = listOf(app.di.module)
}

object ApiModules {
    fun modules(): List<Module> = listOf(app.di.apiModule, app.di.maintainModule)
}

/** The forum and circle view models. */
object ImageArticleViewHolder {
    fun modules(): List<Module> = listOf(org.koin.dsl.module { app.di.CircleModule(this) })
}

object RepositoryModules {
    fun modules(): List<Module> = listOf(app.di.repositoryModule)
}

object DataModules {
    fun modules(): List<Module> = listOf(org.koin.dsl.module { app.di.DataModule(this) })

    fun extraModules(): List<Module> = emptyList()
}

object ViewModelModules {
    fun modules(): List<Module> = listOf(
        app.di.StartModule,
        app.di.ModuleDefinitions,
        app.di.ViewModelModule,
        app.di.VoiceIntroModule,
        org.koin.dsl.module { app.di.ViewModelModule2(this) },
    )
}

object ServiceModules {
    fun modules(): List<Module> = listOf(app.di.serviceModule)
}

object PlayerModules {
    fun modules(): List<Module> = listOf(org.koin.dsl.module { app.di.PlayerModule.instance(this) })
}

object LiveModules {
    fun modules(): List<Module> = listOf(
        app.di.liveRoomModule,
        org.koin.dsl.module { app.di.LiveModule.instance(this) },
        app.di.pullLiveScopeModule,
        com.privolor.waveradio.live.pushstream.broadcastModule,
    )
}

/** Preferences, sign-in providers and the deeplink listener that every screen uses. */
object CommonModule {
    fun module(): List<Module> = listOf(app.di.DependencyModule)
}
