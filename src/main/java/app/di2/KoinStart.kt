/*
 * Starts a Koin application through the context that Koin's platform tools return by default.
 */
package app.di2

import org.koin.core.KoinApplication
import org.koin.mp.KoinPlatformTools

fun startKoin(
    appDeclaration: KoinApplication.() -> Unit,
): KoinApplication = KoinPlatformTools.defaultContext().startKoin(appDeclaration)
