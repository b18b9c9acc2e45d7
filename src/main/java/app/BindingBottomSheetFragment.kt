/*
 * Base bottom sheet that holds one ViewBinding supplied by the subclass and applies a full-screen
 * style in onCreate. In onViewCreated it sets the subclass's dimAmount and cancelability on the
 * dialog, then releases the binding and subscriptions in onDestroy.
 */
package app

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.bindingadapters.TagUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privolor.waveradio.R
import io.reactivex.disposables.CompositeDisposable

abstract class BindingBottomSheetFragment : BottomSheetDialogFragment() {
    private var binding: ViewBinding? = null

    protected val disposables = CompositeDisposable()
    protected val compositeDisposable get() = disposables

    abstract val dimAmount: Float

    abstract fun isDialogCancelable(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SocialDialogFullScreen)

    }

    override fun onDestroy() {
        binding = null
        // clear disposes the current subscriptions but leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : ViewBinding> getBinding(): T {
        // Throws IllegalStateException if no binding is set. Because T is erased, a wrong type
        // shows up as a ClassCastException where the result is used.
        return checkNotNull(binding as? T?) { "need set binding or type fail" }
    }

    protected fun setBinding(binding: ViewBinding?) {
        this.binding = binding
    }

    protected fun <T : ViewBinding> binding(): T = getBinding()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            // Dim amount and cancelability are applied only when the dialog has a window.
            window?.let { window ->
                window.setDimAmount(dimAmount)
                this@BindingBottomSheetFragment.setCancelable(isDialogCancelable())
            }
        }
    }

    fun showIn(fragmentManager: FragmentManager) {
        // The tag comes from TagUtils for this instance.
        show(fragmentManager, TagUtils.getLogTag(this))
    }
}
