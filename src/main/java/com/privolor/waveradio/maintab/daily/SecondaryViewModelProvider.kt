/*
 * Resolves DailyCheckInViewModel through Koin into the ViewModelStore of the owner that
 * storeProducer returns. The owner the caller picks decides whether the instance is shared or kept
 * private to this fragment.
 */
package com.privolor.waveradio.maintab.daily

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.dailycheckin.DailyCheckInViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The fragment always supplies the default creation extras and the Koin scope, even when the store
 * belongs to a different owner.
 */
class SecondaryViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<DailyCheckInViewModel> {

    /**
     * Same resolution as the other providers, here for DailyCheckInViewModel in the owner from
     * storeProducer.
     */
    override fun invoke(): DailyCheckInViewModel =
        resolveViewModel(
            DailyCheckInViewModel::class,
            storeProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
}
