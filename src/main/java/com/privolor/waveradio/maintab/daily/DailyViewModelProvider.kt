/*
 * Supplies DailyViewModel from Koin on each invoke. It is placed in the store of the owner that
 * storeProducer returns at that moment, so fragments that resolve through the same owner share one
 * tab selection.
 */
package com.privolor.waveradio.maintab.daily

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DailyViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<DailyViewModel> {

    /**
     * storeProducer and extrasProducer run on every call, not once. Creation extras fall back to
     * the fragment's own when extrasProducer is null.
     */
    override fun invoke(): DailyViewModel =
        resolveViewModel(
            DailyViewModel::class,
            storeProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
}
