/*
 * Full-screen dialog asking the user to add a profile picture: the edit button opens
 * EditProfileActivity and dismisses, and the cancel button only dismisses.
 */
package app.hint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bindingadapters.StringResolver
import app.ui.binding.RemindAddProfilePictureFragmentBinding
import app.util.setUnderlinedText
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.maintab.setting.EditProfileActivity

class ProfilePicturePromptDialog : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stores the binding in the base class field that onViewCreated casts back to this binding
        // type.
        return RemindAddProfilePictureFragmentBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding as RemindAddProfilePictureFragmentBinding

        super.onViewCreated(view, savedInstanceState)
        binding.editProfileButton.setOnClickListener {
            EditProfileActivity.launch(requireContext())
            dismiss()
        }
        // The cancel label comes from the localized "btn_cancel" string and is drawn underlined.
        binding.cancelButton.setUnderlinedText(StringResolver.getLocalizedString(requireContext(), "btn_cancel"))
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun shouldUseNoLimitsLayout(): Boolean = false
    /**
     * Both dimensions match the parent, so the dialog fills the available width and height.
     */
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
}
