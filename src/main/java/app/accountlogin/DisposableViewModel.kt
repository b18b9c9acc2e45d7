/*
 * Base ViewModel that collects RxJava 2 and RxJava 3 subscriptions in one CompositeDisposable and
 * clears it when the ViewModel is cleared. RxJava 3 disposables are adapted by wrapping their
 * dispose in an RxJava 2 action disposable, so one container serves both. Subclasses add
 * subscriptions through the extension or overloaded helpers, and overrides of onCleared must call
 * super.
 */
package app.accountlogin

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlin.experimental.ExperimentalTypeInference
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel

abstract class DisposableViewModel : ViewModel() {

    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    fun Disposable.addToDisposable() = addDisposable()

    @JvmName("addDisposableOf")
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** RxJava 3 subscriptions are released with the same container. */
    fun addDisposable(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        disposables.add(Disposables.fromAction(disposable::dispose))
    }

    /** Lets subclasses on RxJava 3 add their subscriptions to [disposables] as well. */
    protected fun io.reactivex.rxjava3.disposables.Disposable.addTo(composite: CompositeDisposable) =
        also { composite.add(Disposables.fromAction(it::dispose)) }

    /**
     * The lambda's return type decides between the RxJava 2 and RxJava 3 overloads; a null result
     * is skipped.
     */
    @OptIn(ExperimentalTypeInference::class)
    @OverloadResolutionByLambdaReturnType
    fun addDisposableLazy(job: () -> Disposable?) {
        job()?.let { disposables.add(it) }
    }

    @OptIn(ExperimentalTypeInference::class)
    @OverloadResolutionByLambdaReturnType
    @JvmName("addDisposableLazy3")
    fun addDisposableLazy(job: () -> io.reactivex.rxjava3.disposables.Disposable?) {
        job()?.let { addDisposable(it) }
    }

    val disposables = CompositeDisposable()
    protected val compositeDisposable get() = disposables

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // clear rather than dispose leaves the container usable for later additions.
        disposables.clear()
    }
}
