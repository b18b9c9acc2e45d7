package app.accountlogin

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel

/**
 * Collects subscriptions in one container so they are all released when the ViewModel is cleared.
 */
abstract class DisposableViewModel : ViewModel() {

    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    /**
     * A null result from the job is ignored, so callers may return null when nothing was started.
     */
    fun addDisposableLazy(job: () -> Disposable?) {
        job()?.let { disposables.add(it) }
    }

    val disposables = CompositeDisposable()

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared so every subscription registered during the ViewModel's life
        // is released here.
        disposables.clear()
    }
}
