package app.di2

import app.platform.GlobalContext
import org.koin.core.KoinApplication

/**
 * Delegates to whatever provider the platform context supplies, not always the global manager.
 */
fun startKoin(
    appDeclaration: KoinApplication.() -> Unit,
): KoinApplication = GlobalContext.contextProvider().startKoin(appDeclaration)
