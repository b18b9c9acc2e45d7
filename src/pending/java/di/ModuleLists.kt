package di

import org.koin.core.module.Module

// The lists of Koin modules that WaveApplication starts, each holding the modules that compile; the modules
// themselves are defined under app/di. Still out, until their classes compile: app.di.CircleModule (ImageArticleViewHolder),
// app.di.DataModule (DataModules), app.di.ModuleDefinitions, app.di.ViewModelModule, app.di.VoiceIntroModule
// (ViewModelModules), app.di.serviceModule (ServiceModules), app.di.PlayerModule (PlayerModules), app.di.LiveModule, app.di.pullLiveScopeModule and
// com.privolor.waveradio.live.pushstream.broadcastModule (LiveModules).

object NetworkModules {
    fun modules(): List<Module> = listOf(app.di.module)
}

object ApiModules {
    fun modules(): List<Module> = listOf(app.di.apiModule, app.di.maintainModule)
}

/** The forum and circle view models. */
object ImageArticleViewHolder {
    fun modules(): List<Module> = emptyList()
}

object RepositoryModules {
    fun modules(): List<Module> = listOf(app.di.repositoryModule)
}

object DataModules {
    fun modules(): List<Module> = emptyList()

    fun extraModules(): List<Module> = emptyList()
}

object ViewModelModules {
    fun modules(): List<Module> = listOf(
        app.di.StartModule,
        org.koin.dsl.module { app.di.ViewModelModule2(this) },
    )
}

object ServiceModules {
    fun modules(): List<Module> = emptyList()
}

object PlayerModules {
    fun modules(): List<Module> = emptyList()
}

object LiveModules {
    fun modules(): List<Module> = listOf(app.di.liveRoomModule)
}

/** Preferences, sign-in providers and the deeplink listener that every screen uses. */
object CommonModule {
    fun module(): List<Module> = listOf(app.di.DependencyModule)
}
