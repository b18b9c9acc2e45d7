package app.accountlogin

import R8.a_2
import R8.b_2
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel

/**
 * Collects subscriptions in one container so they are all released when the ViewModel is cleared.
 */
abstract class DisposableViewModel : ViewModel() {

    fun b_2.addDisposable() {
        disposables.b(this)
    }

    /**
     * A null result from the job is ignored, so callers may return null when nothing was started.
     */
    fun addDisposableLazy(job: () -> b_2?) {
        job()?.let { disposables.b(it) }
    }

    val disposables = a_2()

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared so every subscription registered during the ViewModel's life
        // is released here.
        disposables.d()
    }
}
