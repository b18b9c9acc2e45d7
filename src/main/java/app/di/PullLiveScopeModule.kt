/*
 * Declares a Koin scope named PULL_LIVE_SCOPE that holds one LiveGiftController for each open
 * instance of that scope, with its four dependencies resolved through the scope.
 */
package app.di

import app.live.LiveGiftController
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** What lives in a listened room's scope. */
val pullLiveScopeModule = module {
    scope(named("PULL_LIVE_SCOPE")) {
        scoped {
            LiveGiftController(
                pullStreamManager = get(),
                playerController = get(),
                giftRepository = get(),
                configRepository = get()
            )
        }
    }
}
