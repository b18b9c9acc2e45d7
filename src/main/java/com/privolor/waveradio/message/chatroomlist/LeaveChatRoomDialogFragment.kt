/*
 * Asks the user to confirm leaving a chat room. show() puts the room id into the fragment
 * arguments and displays the dialog. The id is read lazily from those arguments. onCreateView
 * stores the inflated layout in the base class binding, and onViewCreated casts it back to wire
 * the buttons. Confirming tells the shared ChatRoomListViewModel to remove the room and then
 * dismisses. Cancelling only dismisses.
 */
package com.privolor.waveradio.message.chatroomlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.chatlist.ChatRoomListViewModel
import com.privolor.waveradio.BaseDialogFragment
import app.ui.binding.FrameTextBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.util.getLocalizedString
import app.util.setUnderlinedText

/** The dialog text that cancels. */
private val FrameTextBinding.cancelButton get() = footerText

class LeaveChatRoomDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Passing the id through arguments keeps it available when Android re-creates the
         * fragment.
         */
        fun show(chatroomId: String, fragmentManager: FragmentManager) {
            LeaveChatRoomDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("chatroomId", chatroomId)
                }
                showDialog(fragmentManager)
            }
        }
    }

    override fun getWidth() = -1

    override fun getHeight() = -1

    private val viewModel: ChatRoomListViewModel by sharedViewModel()
    /**
     * Throws if the fragment was created without a chatroomId argument.
     */
    private val chatroomId by lazy {
        requireNotNull(requireArguments().getString("chatroomId"))
    }

    override val isFullScreen = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameTextBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as FrameTextBinding
        // The subtitle text works as the confirm control: it removes the room before closing.
        binding.subtitleText.setOnClickListener {
            viewModel.removeRoom(chatroomId)
            dismiss()
        }
        binding.cancelButton.setUnderlinedText(
            requireContext().getLocalizedString("message_cancel_option")
        )
        binding.cancelButton.setOnClickListener { dismiss() }
    }
}
