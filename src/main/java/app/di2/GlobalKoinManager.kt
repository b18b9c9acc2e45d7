/*
 * Holds one process-wide Koin application. Under a lock, startKoin creates it, registers it,
 * applies the caller's setup and then builds eager instances. Once a Koin has been stored, any
 * later start throws KoinAppAlreadyStartedException. get returns the stored Koin, or throws
 * IllegalStateException before a start.
 */
package app.di2

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

@Suppress("TooGenericExceptionThrown")
object GlobalKoinManager : KoinContextProvider {

    private lateinit var koinApplication: KoinApplication
    private var koin: Koin? = null

    private fun register(_koinApplication: KoinApplication) =
        if (this.koin == null) {
            this.koinApplication = _koinApplication
            this.koin = _koinApplication.koin
        } else {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }


    override fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication =
        synchronized(this) {
            val koinApplication = KoinApplication.init()
            // Registering before the declaration is applied means a second start fails before any
            // of its modules load.
            register(koinApplication)
            koinApplication.apply(appDeclaration)
            koinApplication.createEagerInstances()
            koinApplication
        }

    override fun get(): Koin = koin ?: throw IllegalStateException("KoinApplication has not been started")

}
