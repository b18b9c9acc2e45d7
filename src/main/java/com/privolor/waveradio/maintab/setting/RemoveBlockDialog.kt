/*
 * Asks for confirmation before unblocking one user, who is passed in as a UserDto through the
 * fragment arguments. show() builds the argument bundle and displays the dialog, and onViewCreated
 * wires the throttled cancel and confirm clicks. Confirming dismisses the dialog and asks the
 * parent fragment's BlockListViewModel to remove the user. The dialog must therefore be shown from
 * a fragment's child fragment manager, as BlockListFragment does, or requireParentFragment()
 * throws.
 */
package com.privolor.waveradio.maintab.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.ui.binding.TextButtonRowBinding
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.UserDto
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.rxkotlin.addTo
import app.userlist2.BlockListViewModel
import app.util.getLocalizedString
import app.util.setUnderlinedText
import app.util.throttleClicks

// The dialog layout's views under the names this dialog gives them.
private val TextButtonRowBinding.cancelButton get() = footerText
private val TextButtonRowBinding.removeBlockButton get() = actionButton

@StabilityInferred(parameters = 0)
class RemoveBlockDialog : BaseDialogFragment() {
    override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT
    /**
     * Read lazily from the arguments. It is null when the arguments or the entry are missing, and
     * in that case confirming does nothing.
     */
    private val user: UserDto? by lazy { arguments?.getParcelable(KEY_USER_DTO) }

    // Shares the block list view model of the parent fragment
    private val viewModel: BlockListViewModel by viewModel(ownerProducer = { requireParentFragment() })

    override fun shouldUseNoLimitsLayout(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TextButtonRowBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = getTypedBinding<TextButtonRowBinding>()
        binding.cancelButton.setUnderlinedText(getLocalizedString(requireContext(), "btn_cancel"))
        binding.removeBlockButton.throttleClicks()
            .subscribe(::onRemoveClicked)
            .addTo(disposables)
        binding.cancelButton.throttleClicks()
            .subscribe(::onCancelClicked)
            .addTo(disposables)
    }

    private fun onRemoveClicked(it: Any) {
        // The removal goes to the view model owned by the parent fragment, so it still reaches it
        // after this dialog is dismissed.
        user?.let {
            dismiss()
            viewModel.removeBlockedUserById(it)
        }
    }

    private fun onCancelClicked(it: Any) {
        dismiss()
    }

    companion object {
        /**
         * Key under which show() stores the UserDto and the user property reads it back.
         */
        private const val KEY_USER_DTO = "bundle_key_user_dto"

        fun show(fm: FragmentManager, userDto: UserDto) {
            val dialog = RemoveBlockDialog()
            dialog.arguments = bundleOf(
                KEY_USER_DTO to userDto
            )
            dialog.showDialog(fm)
        }
    }
}
