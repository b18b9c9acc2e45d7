/*
 * Shows a full-screen, non-cancelable dialog with one message; the companion's show stores the
 * text in the fragment arguments, and the view reads it back lazily once inflated.
 */
package com.privolor.waveradio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import binding.MessageDialogBinding

class MessageDialog : BaseDialogFragment() {

    companion object Launcher {
        fun show(fragmentManager: FragmentManager, message: String) {
            MessageDialog().apply {
                // Arguments survive the FragmentManager recreating the fragment, so the message is
                // not lost as a plain field would be.
                arguments = bundleOf("message" to message)
            }.showDialog(fragmentManager)
        }
    }

    /**
     * With no arguments or key, the text shown is empty.
     */
    private val message: String by lazy { arguments?.getString("message") ?: "" }

    override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override val shouldUseNoLimitsLayout: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = MessageDialogBinding.inflate(inflater, container, false).also { setBinding(it) }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setDimAmount(0.1f)
        setCancelOnTouchOutside(false)
        // Together with the touch-outside setting, the back button cannot dismiss the dialog
        // either.
        isCancelable = false
        super.onViewCreated(view, savedInstanceState)
        (typedBinding as MessageDialogBinding).messageText.setText(message)
    }
}
