/*
 * Base dialog fragment that keeps a view binding, a container of Rx subscriptions and window
 * settings, and reports a result to whoever showed it. Subclasses set gravity, dim, cancel
 * behaviour and the full-screen and no-limits flags. They must do so before onViewCreated, which
 * applies them, and onStart sets the window size and the optional animation. rxShow and
 * showForResult return a PublishSubject that emits the current result and completes on dismiss.
 * onDestroyView drops the binding and clears the subscriptions.
 */
package com.privolor.waveradio

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.DialogResult
import app.bindingadapters.TagUtils
import toast.ToastEvent
import app.util.getLocalizedString
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject

@StabilityInferred(parameters = 0)
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Null until a subclass calls setBinding, and null again after onDestroyView, so every
     * accessor below returns null or throws outside that span.
     */
    protected var binding: ViewBinding? = null
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions if the view is created again.
     */
    val disposables = CompositeDisposable()
    protected val compositeDisposable get() = disposables

    /**
     * Read only in onStart; when true the window gets the Dialog_DimAnimation style.
     */
    protected var windowAnimated: Boolean = false

    /**
     * These four settings are read only in onViewCreated, so a change made after the view exists
     * does not reach the shown window.
     */
    protected var gravity: Int = Gravity.CENTER
    protected var cancelOnTouchOutside: Boolean = true
    protected var cancelableFlag: Boolean = true
    protected var dimAmount: Float = 0.5f

    /**
     * Passed to window.setLayout in onStart, so the size is applied again each time the fragment
     * starts.
     */
    abstract fun getWidth(): Int
    abstract fun getHeight(): Int

    open val isFullScreen: Boolean = false

    /** Lets the dialog's window extend under the system bars. */
    open val shouldUseNoLimitsLayout: Boolean = false

    /**
     * onViewCreated calls this function rather than the property, so overriding either one changes
     * the flag.
     */
    open fun shouldUseNoLimitsLayout(): Boolean = shouldUseNoLimitsLayout

    /** The binding set with [setBinding], as the subclass's binding type. */
    @get:JvmName("typedBindingValue")
    protected var typedBinding: ViewBinding?
        get() = binding
        set(value) { binding = value }

    /**
     * The cast is unchecked, so a wrong T surfaces where the caller uses the value rather than
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> typedBinding(): T = binding as T

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding?> getTypedBinding(): T = binding as T

    @JvmName("putBinding")
    fun <T : ViewBinding> setBinding(binding: T?) {
        this.binding = binding
    }

    @JvmName("putResult")
    protected fun setResult(result: DialogResult) {
        this.result = result
    }

    @JvmName("putGravity")
    protected fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    @JvmName("putDimAmount")
    protected fun setDimAmount(dimAmount: Float) {
        this.dimAmount = dimAmount
    }

    @JvmName("putCancelOnTouchOutside")
    protected fun setCancelOnTouchOutside(cancel: Boolean) {
        cancelOnTouchOutside = cancel
    }

    /** Shows the dialog; the stream emits its result when it closes. */
    open fun showForResult(fragmentManager: FragmentManager, args: Bundle? = null): Observable<DialogResult> =
        rxShow(fragmentManager, args)

    fun show(fragmentManager: FragmentManager) = showForResult(fragmentManager)

    private val resultSubject = PublishSubject.create<DialogResult>()
    protected var result: DialogResult = DialogResult.Normal

    /**
     * An unset binding fails here with IllegalStateException instead of returning null.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : ViewBinding> requireBinding(): T =
        checkNotNull(binding as? T) { "need set binding or type fail" }

    /** Lets subclasses on RxJava 3 add their subscriptions to [disposables] as well. */
    protected fun io.reactivex.rxjava3.disposables.Disposable.addTo(composite: CompositeDisposable) =
        also { composite.add(Disposables.fromAction(it::dispose)) }

    /**
     * Ends the stream without emitting; after that, PublishSubject ignores later onNext calls,
     * including the one in onDismiss.
     */
    fun complete() = resultSubject.onComplete()

    /**
     * Emits the current result without closing the stream, so subscribers may receive a result
     * before dismiss, and onDismiss emits again.
     */
    fun emitResult() = resultSubject.onNext(result)

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TagUtils.getLogTag(this))
    }

    fun showNormalTextToast(i18nKey: String = "toast_errortryagain") = showToast(
        ToastEvent.ActionType.ToastMessage(
            getLocalizedString(
                requireContext(),
                i18nKey
            )
        )
    )

    fun showToast(toastType: ToastEvent.ActionType) {
        activity?.let { ToastEvent.showUserActionToast(it, toastType).show() }
    }

    open fun rxShow(
        fragmentManager: FragmentManager,
        args: Bundle? = null
    ): Observable<DialogResult> {
        args?.let { arguments = args }
        showDialog(fragmentManager)
        // The subject is hot, so a caller that subscribes after an emission misses it; subscribe
        // to the returned stream right away.
        return resultSubject
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Requesting a window feature must happen before the content is set, which is why it
            // is done while the dialog is being created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onDestroyView() {
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Emits whatever result holds at dismiss time, which is DialogResult.Normal unless
        // setResult changed it, and then completes.
        resultSubject.onNext(result)
        resultSubject.onComplete()
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->
            if (windowAnimated) {
                window.setWindowAnimations(R.style.Dialog_DimAnimation)
            }
            // Runs after the window exists; getWidth and getHeight can return window layout
            // constants or sizes in pixels.
            window.setLayout(getWidth(), getHeight())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.also { d ->
            d.setCanceledOnTouchOutside(cancelOnTouchOutside)
            d.window?.let { window ->
                if (isFullScreen) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
                if (shouldUseNoLimitsLayout()) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
                // A transparent background leaves all drawing to the content view, while the dim
                // behind it comes from dimAmount.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setDimAmount(dimAmount)
                // Set inside the window block, so it is applied only when the dialog has a window.
                isCancelable = this.cancelableFlag
                window.setGravity(gravity)
            }
        }
    }
}
