/*
 * Koin factory that builds the app.cashout CashoutViewModel with an isUpdate flag taken from the
 * first parameter.
 */
package app.di

import app.cashout.CashoutViewModel
import com.privolor.waveradio.WaveApplication
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The androidApplication cast throws unless the app is a WaveApplication.
 */
val WalletViewModelFactory: Scope.(ParametersHolder) -> CashoutViewModel = { (isUpdate: Boolean) ->
    CashoutViewModel(
        isUpdate = isUpdate,
        userApiClient = get(),
        // resolved from the application-wide scope
        meRepository = (androidApplication() as WaveApplication).scope.get()
    )
}
