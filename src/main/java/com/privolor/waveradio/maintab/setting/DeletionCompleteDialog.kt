/*
 * Shows a full-screen card that back presses and outside touches cannot dismiss. Its action
 * button, with clicks throttled, starts the application's splash flow and finishes the hosting
 * activity.
 */
package com.privolor.waveradio.maintab.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import app.ui.binding.ActionCardBinding
import com.privolor.waveradio.BaseDialogFragment
import io.reactivex.rxkotlin.addTo
import app.util.getWaveApplication
import app.util.throttleClicks

@StabilityInferred(parameters = 1)
class DeletionCompleteDialog : BaseDialogFragment() {
    override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun shouldUseNoLimitsLayout(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ActionCardBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With isCancelable false, back presses and outside touches leave the dialog open, so the
        // action button is the only way out.
        isCancelable = false

        val binding = getTypedBinding<ActionCardBinding>()
        binding.actionButton.throttleClicks()
            .subscribe(::onFinishClicked)
            .addTo(disposables)
    }

    private fun onFinishClicked(it: Any) {
        // The splash flow is requested from the application first, and only then is the hosting
        // activity finished, taking the dialog with it.
        getWaveApplication().startSplashFlow()
        requireActivity().finish()
    }

    companion object {
        fun show(fm: FragmentManager) {
            DeletionCompleteDialog().showDialog(fm)
        }
    }
}
