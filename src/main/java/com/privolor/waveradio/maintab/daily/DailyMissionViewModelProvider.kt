/*
 * Resolves DailyMissionViewModel through Koin each time it is invoked. The instance lives in the
 * ViewModelStore of whatever owner storeProducer returns, so calls that reach the same owner get
 * the same instance.
 */
package com.privolor.waveradio.maintab.daily

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.maintab.daily.dailymission.DailyMissionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DailyMissionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<DailyMissionViewModel> {

    /**
     * The null key leaves the store key to resolveViewModel. Extras fall back to the fragment's
     * default creation extras when extrasProducer is null, and the fragment's Koin scope supplies
     * dependencies.
     */
    override fun invoke(): DailyMissionViewModel =
        resolveViewModel(
            DailyMissionViewModel::class,
            storeProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
}
