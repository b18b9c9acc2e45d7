package app.di2

import org.koin.core.Koin
import org.koin.core.KoinApplication

/**
 * Interface to provide a contextual [Koin] to get access to instances
 */
interface KoinContextProvider {
    /**
     * Builds and registers an application, then returns it to the caller.
     */
    fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication
    fun get(): Koin
}
