/*
 * Confirmation dialog for removing the voice intro. It inflates ControlPanelBinding, shows the
 * cancel button as underlined localized text and subscribes to clicks on both buttons. Cancel only
 * dismisses, while confirm calls resetVoiceIntro on the activity-scoped view model, which deletes
 * the local recording and clears the stored URL, then dismisses. Subscriptions go into the
 * fragment's disposables; open it through show.
 */
package com.privolor.waveradio.voiceintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager

import app.ui.binding.ControlPanelBinding
import app.util.TextViewStyles
import app.util.getLocalizedString
import app.util.throttleClicks

import com.privolor.waveradio.BaseDialogFragment

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxkotlin.addTo

import org.koin.androidx.viewmodel.ext.android.activityViewModel

@StabilityInferred(parameters = 0)
class VoiceIntroDialog : BaseDialogFragment() {

    /**
     * Scoped to the activity, so the reset reaches the same view model instance the hosting screen
     * observes.
     */
    private val viewModel: MyVoiceIntroViewModel by activityViewModel<VoiceIntroViewModel>()

    private val gravity2 = -1
    private val theme = -1
    private val fullScreen: Boolean = false

    override fun getWidth() = gravity2

    override fun getHeight() = theme

    override fun shouldUseNoLimitsLayout() = fullScreen

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ControlPanelBinding.inflate(inflater, container, false).run {
            // setBinding stores the binding so onViewCreated can cast binding back to
            // ControlPanelBinding.
            setBinding(this)
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewBinding = binding as ControlPanelBinding
        val textView = viewBinding.cancelButton
        TextViewStyles.setUnderlinedText(textView, requireContext().getLocalizedString("btn_cancel"))
        val cancelSubscription = textView.throttleClicks()
            .subscribe { dismiss() }

        cancelSubscription.addTo(disposables)
        val confirmSubscription = viewBinding.confirmButton.throttleClicks()
            .subscribe {
                // resetVoiceIntro only starts asynchronous work; dismiss does not wait for it, and
                // the activity-scoped view model outlives the dialog.
                viewModel.resetVoiceIntro()
                dismiss()
            }

        confirmSubscription.addTo(disposables)
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            val dialog = VoiceIntroDialog()
            dialog.showDialog(fragmentManager)
        }
    }
}
