/*
 * Shows a confirm dialog whose title and two button labels come from a RequestConfirm that
 * newInstance stores in the fragment arguments. Once the view exists, the labels are filled from
 * that data, and throttled click streams on both buttons are subscribed, with each subscription
 * added to disposables. Confirm records DialogResult.Confirm and then dismisses, while cancel only
 * dismisses. showForResult hands the base class the fragment's own arguments instead of its args
 * parameter.
 */
package com.privolor.waveradio.live.pullstream

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.privolor.waveradio.BaseDialogFragment
import databinding.DialogRequestConfirmBinding
import app.DialogResult
import app.display.DisplayUtil
import app.util.setLocalizedText
import app.util.throttleClicks
import kotlinx.parcelize.Parcelize
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

class RequestConfirmDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(data: RequestConfirm): RequestConfirmDialogFragment =
            RequestConfirmDialogFragment().also { fragment ->
                Bundle().also { args ->
                    args.putParcelable(KEY_DATA, data)
                    fragment.arguments = args
                }
            }

        private const val KEY_DATA = "bundle_key_data"
    }

    /**
     * Read from the arguments on each access; it is null when the fragment was not built through
     * newInstance, and in that case the labels are not set.
     */
    private val requestConfirm: RequestConfirm?
        get() = arguments?.getParcelable<RequestConfirm>(KEY_DATA)

    // 80% of the screen width
    override fun getWidth(): Int = (DisplayUtil.screenSize.first.toFloat() * 0.8f).toInt()
    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun shouldUseNoLimitsLayout(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (DialogRequestConfirmBinding.inflate(inflater, container, false)).also {
            setBinding(it)
            return it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it ends only through the
        // confirm or cancel button.
        isCancelable = false
        with(binding as DialogRequestConfirmBinding) {
            requestConfirm?.also { data ->
                wtvTitle.setLocalizedText(data.titleI18n)
                wtvConfirm.setLocalizedText(data.confirmI18n)
                wtvCancel.setLocalizedText(data.cancelI18n)
            }

            wtvConfirm.throttleClicks().subscribe(::onConfirmClicked)
                .addTo(disposables)
            wtvCancel.throttleClicks().subscribe(::onCancelClicked)
                .addTo(disposables)
        }
    }

    /**
     * The result is set before dismiss so that it is recorded before the dialog closes; the
     * parameter is the Unit emitted by the click stream.
     */
    private fun onConfirmClicked(it: Unit) {
        setResult(DialogResult.Confirm)
        dismiss()
    }

    private fun onCancelClicked(it: Unit) {
        dismiss()
    }

    /**
     * The args parameter is replaced with this.arguments so the RequestConfirm stored by
     * newInstance stays with the dialog.
     */
    override fun showForResult(fragmentManager: FragmentManager, args: Bundle?): Observable<DialogResult> {
        return super.showForResult(fragmentManager, this.arguments)
    }

    @Parcelize
    data class RequestConfirm(
        val titleI18n: String,
        val confirmI18n: String,
        val cancelI18n: String
    ) : Parcelable
}
