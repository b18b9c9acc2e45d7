package com.privolor.waveradio

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.util.customview.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import toast.ToastEvent

/** The app's base activity; the other names it had in the code point here. */
typealias WaveBaseActivity = BaseRadioActivity
typealias BaseActivity = BaseRadioActivity

open class BaseRadioActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    val disposables = CompositeDisposable()
    protected val compositeDisposable get() = disposables

    @set:JvmName("storeBinding")
    var binding: ViewBinding? = null

    fun setBinding(binding: ViewBinding?) {
        this.binding = binding
    }

    /** Lets subclasses on RxJava 3 add their subscriptions to [disposables] as well. */
    protected fun io.reactivex.rxjava3.disposables.Disposable.addTo(composite: CompositeDisposable) =
        also { composite.add(Disposables.fromAction(it::dispose)) }

    /** The tab bar's clicks (TabBarView.TabClickEvent) for the tabs' fragments; MainActivity, which has the tab bar, feeds it. */
    val onClickSubject2: PublishSubject<Any> = PublishSubject.create()

    /** Shows or hides the tab bar's circle button; only MainActivity has one. */
    open fun setCircleButtonVisible(visible: Boolean) {}

    private var loadingDialog: LoadingDialog? = null

    fun showToast(toastType: ToastEvent.ActionType) {
        ToastEvent.showUserActionToast(this, toastType).show()
    }

    fun readAssetText(fileName: String): String = assets.open(fileName).bufferedReader().use { it.readText() }

    fun setLoadingState(loading: Boolean) {
        if (loading) {
            (loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }).show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        disposables.clear()
        cancel()
        super.onDestroy()
    }
}
