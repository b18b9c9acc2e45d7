/*
 * Holds a fragment's view binding and its Rx subscriptions for the life of the view. onDestroyView
 * drops the binding and clears the disposables. requireBinding throws until setViewBinding is
 * called, and again once the view is destroyed.
 */
package app

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.analytics2.FirebaseEventLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import org.koin.android.ext.android.inject
import toast.ToastEvent

abstract class BaseFragment : Fragment() {
    val disposables = CompositeDisposable()
    protected val compositeDisposable get() = disposables

    protected val eventBus: FirebaseEventLogger by inject()

    /** Lets subclasses on RxJava 3 add their subscriptions to [disposables] as well. */
    protected fun io.reactivex.rxjava3.disposables.Disposable.addTo(composite: CompositeDisposable) =
        also { composite.add(Disposables.fromAction(it::dispose)) }

    /**
     * Without this name, the property's generated setter would clash with setViewBinding on the
     * JVM.
     */
    @set:JvmName("storeViewBinding")
    protected var viewBinding: ViewBinding? = null

    fun setViewBinding(binding: ViewBinding?) {
        viewBinding = binding
    }

    fun requireBinding(): ViewBinding = checkNotNull(viewBinding) { "binding is not set" }

    /**
     * The cast is unchecked, so a wrong T fails at the caller's use of the result, not here.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("requireTypedBinding")
    fun <T : ViewBinding> requireBinding(): T = requireBinding() as T

    open fun getDefaultId(): String = javaClass.simpleName

    open fun getDefaultIds(): List<String> = mutableListOf(getDefaultId())

    fun showToast(toastType: ToastEvent.ActionType) {
        activity?.let { ToastEvent.showUserActionToast(it, toastType).show() }
    }

    override fun onDestroyView() {
        viewBinding = null
        // clear rather than dispose keeps the same CompositeDisposable usable when the view is
        // recreated.
        disposables.clear()
        super.onDestroyView()
    }
}
