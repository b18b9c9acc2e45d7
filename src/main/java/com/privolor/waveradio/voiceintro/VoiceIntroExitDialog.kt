/*
 * A full-screen confirmation dialog shown when leaving the voice intro with an unsaved recording.
 * Confirming runs the caller's callback, then has the activity's VoiceIntroViewModel delete the
 * local audio file, then dismisses. Cancelling only dismisses. Click subscriptions for both
 * buttons go into the base class's disposables.
 */
package com.privolor.waveradio.voiceintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.TextButtonTextBinding
import app.util.getLocalizedString
import app.util.setLocalizedText
import app.util.setUnderlinedText
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.activityViewModel

// The dialog layout's views under the names this dialog gives them.
private val TextButtonTextBinding.confirmButton get() = actionButton
private val TextButtonTextBinding.cancelButton get() = footerText
private val TextButtonTextBinding.titleTextView get() = titleText

/**
 * The callback is held as a constructor argument, so a dialog recreated by the framework without
 * it runs no callback on confirm; show() is the entry point.
 */
class VoiceIntroExitDialog(
    private val onConfirmButtonClicked: () -> Unit = {},
): BaseDialogFragment() {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            onConfirmButtonClicked: () -> Unit
        ) {
            VoiceIntroExitDialog(onConfirmButtonClicked).show(fragmentManager)
        }
    }
    override fun getHeight() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT
    init { cancelableFlag = false }
    // Koin resolves this in the activity's scope, so every fragment of that activity shares one
    // instance.
    private val viewModel by activityViewModel<VoiceIntroViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        return TextButtonTextBinding.inflate(inflater, container, false).run {
            // The cast in onViewCreated depends on this base-class field holding a
            // TextButtonTextBinding.
            binding = this
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typedBinding = binding as TextButtonTextBinding
        typedBinding.cancelButton.setUnderlinedText(requireContext().getLocalizedString("btn_cancel"))
        typedBinding.cancelButton.throttleClicks().subscribe(::onCancelClicked).addTo(disposables)
        typedBinding.confirmButton.throttleClicks().subscribe(::onConfirmButtonTapped).addTo(disposables)
        typedBinding.titleTextView.setLocalizedText("voiceintro_popup_notsaved_title")
    }

    private fun onCancelClicked(any: Any) {
       dismiss()
    }

    // The callback runs before the file is deleted and before the dialog closes.
    private fun onConfirmButtonTapped(any: Any) {
        onConfirmButtonClicked()
        viewModel.deleteLocalAudioFile()
        dismiss()
    }
}
