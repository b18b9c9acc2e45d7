/*
 * Writes each IxroRixViewModel.ViewState it receives to Timber at debug level. As an object, every
 * registration shares one instance.
 */
package com.privolor.waveradio.maintab.liveschedules

import androidx.lifecycle.Observer

internal object ViewStateLogObserver : Observer<IxroRixViewModel.ViewState> {
    override fun onChanged(viewState: IxroRixViewModel.ViewState) {
        timber.log.Timber.d("viewState is $viewState")
    }
}
