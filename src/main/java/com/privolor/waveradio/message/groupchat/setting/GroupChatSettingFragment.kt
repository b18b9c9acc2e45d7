/*
 * Builds the group chat settings screen, where the room creator can rename the group and change
 * its photo and any member can report, list members or leave. One shared view model supplies the
 * chat room, which is copied into this screen's own view model before anything checks whether the
 * current user is the creator. Name edits pass through a validator that pushes Valid or Invalid
 * into a subject, and a subscriber turns that into the button state and the field error. View
 * model LiveData then fills the avatar, name and member count and finishes the activity after a
 * successful leave.
 */
package com.privolor.waveradio.message.groupchat.setting

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import app.BaseFragment
import app.CropImageConfig
import app.groupchat2.ChatRoomViewModel
import app.groupchat2.GroupChatSettingViewModel
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import com.privolor.waveradio.R
import com.privolor.waveradio.message.groupchat.GroupChatState
import com.privolor.waveradio.ImagePickerFragment.PickPhotoConfig
import com.privolor.waveradio.toV3
import app.ui.binding.GroupChatSettingBinding
import app.bindingadapters.FragmentActivityProvider
import app.bindingadapters.KeyboardHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import app.chat.FragmentHost2
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastEvent
import app.util.containsNewline
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.launchPhotoPicker
import app.util.setLocalizedText
import app.util.throttleClicks

class GroupChatSettingFragment : BaseFragment() {

    companion object {
        fun create() = GroupChatSettingFragment()
    }

    /**
     * Host used both to go back and to open the member list.
     */
    private val mainView: FragmentHost2 by FragmentActivityProvider(this)

    private val groupSettingViewModel: ChatRoomViewModel by sharedViewModel()
    private val chatRoomViewModel: GroupChatSettingViewModel by viewModel()
    /**
     * Compares the room creator's id with the current user's id; when the room, creator or user is
     * missing that side is null, so two missing ids compare equal.
     */
    private val isCurrentUserCreator: Boolean
        get() {
            val config = chatRoomViewModel.chatRoom
            val creatorId = config?.creator?.id
            val currentUserId = getUserModel()?.currentUser?.id
            return creatorId == currentUserId
        }

    /**
     * Carries the validator's verdict to the subscriber that sets the button and field error, so
     * both follow one stream.
     */
    private val groupNameSubject: PublishSubject<GroupChatState> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = GroupChatSettingBinding.inflate(inflater, container, false)
        // The binding must be stored here, because requireBinding in onActivityCreated and
        // observeViewModel reads it back.
        setViewBinding(v)
        return v.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val binding = requireBinding<GroupChatSettingBinding>()
        val editNameGroup = binding.editNameGroup
        val avatarView = binding.avatarView
        val groupNameText = binding.groupNameText
        val groupNameEditText = binding.groupNameEditText
        val changeGroupNameButton = binding.changeGroupNameButton
        val bioLayout = binding.bioLayout
        val groupUserText = binding.groupUserText
        val numberText = binding.numberText
        val reportContentText = binding.reportContentText
        val reportText = binding.reportText
        val exitGroupText = binding.exitGroupText
        val header = binding.header

        groupSettingViewModel.chatRoom.observe(viewLifecycleOwner, Observer { chatroom ->
            chatRoomViewModel.chatRoom = chatroom
            val isCreator = isCurrentUserCreator
            editNameGroup.visibility = if (!isCreator) View.GONE else View.VISIBLE
            avatarView.setAvatarEnable(isCreator)
            groupNameText.visibility = if (!isCreator) View.VISIBLE else View.GONE
            if (isCreator) {
                header.titleTextView.setLocalizedText("group_function_setting")
            } else {
                header.titleTextView.text = ""
            }
        })
        header.run {
            rightButton.visibility = View.GONE
            leftImageView.setImageResource(R.drawable.ic_arrow_back)
            leftImageView.throttleClicks().subscribe({
                mainView.onBackPressed()
            }).addTo(disposables)
            titleTextView.textSize = 18f
        }

        avatarView.setAvatarText("group_function_profile_photo")

        // Each avatar click opens the photo picker, and every picked result is sent as a string to
        // updateGroupAvatar; an error ends this subscription, so later clicks no longer open the
        // picker.
        avatarView.onClickedSubject.flatMap {
            launchPhotoPicker(
                binding.rootConstraintLayout,
                PickPhotoConfig(CropImageConfig(Size(9, 9), 1280), true, false, null)
            ).toV3()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { error ->
                Logger.e("upload image fail: ${error.localizedMessage}")
            },
            onNext = { result ->
                chatRoomViewModel.updateGroupAvatar(result.toString())
            }
        ).addTo(disposables)

        // Every Valid or Invalid state reaches the button and error, so a repeated state still
        // overrides the button state set by the validator below.
        groupNameSubject.observeOn(AndroidSchedulers.mainThread()).subscribeBy(onNext = {
            when (it) {
                GroupChatState.Valid -> {
                    changeGroupNameButton.isEnabled = true
                    bioLayout.error = ""
                }
                GroupChatState.Invalid -> {
                    changeGroupNameButton.isEnabled = false
                    bioLayout.error = " "
                }
            }
        }).addTo(disposables)
        groupNameEditText.setHint(requireContext().getLocalizedString("group_function_set_up_intro"))
        // Validates the typed group name: no line breaks, changed from the current name, 1 to 12 characters
        groupNameEditText.afterTextChangeEvents().skipInitialValue()
            .map { event ->
                bioLayout.resetError()
                val editable = event.editable
                if (editable != null) {
                    val text = editable.toString()
                    if (text.containsNewline()) {
                        groupNameSubject.onNext(GroupChatState.Invalid)
                        return@map
                    }
                    // This compares the untrimmed text, so with a current name of "Radio", typing
                    // "Radio" disables the button and emits no state, while " Radio " stays
                    // enabled and goes on to the length check.
                    changeGroupNameButton.isEnabled = text != chatRoomViewModel.groupName.value
                    if (!changeGroupNameButton.isEnabled) return@map
                    // The length is that of the trimmed text, which is what the click handler
                    // sends.
                    when (text.trim().length) {
                        in 1..12 -> {
                            groupNameSubject.onNext(GroupChatState.Valid)
                        }
                        else -> {
                            groupNameSubject.onNext(GroupChatState.Invalid)
                        }
                    }
                }
            }.subscribe().addTo(disposables)
        changeGroupNameButton.throttleClicks().subscribe({
            // Sends the trimmed text and closes the keyboard; a null text does nothing.
            groupNameEditText.text?.let {
                chatRoomViewModel.updateGroupName(it.trim().toString())
                KeyboardHelper.hideKeyboard(groupNameEditText)
            }
        }).addTo(disposables)
        // Both report views trigger one action, and the toast is shown before reportGroup is
        // called, whatever its outcome.
        reportContentText.throttleClicks().mergeWith(reportText.throttleClicks())
            .subscribe({
                showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_reported")))
                chatRoomViewModel.reportGroup()
            }).addTo(disposables)

        // Both the members label and the count open the member list screen.
        groupUserText.throttleClicks().mergeWith(numberText.throttleClicks())
           .subscribe({
               mainView.replaceFragment(GroupChatMembersFragment.newInstance(), true)
           }).addTo(disposables)

        exitGroupText.throttleClicks().subscribe({
            chatRoomViewModel.leaveGroup()
        }).addTo(disposables)

        // Runs last, after the header, avatar and name field have been set up.
        observeViewModel()
    }

    /**
     * Reads the stored binding again and returns the view model because of apply.
     */
    private fun observeViewModel() = chatRoomViewModel.apply {
        val binding = requireBinding<GroupChatSettingBinding>()
        val avatarView = binding.avatarView
        val groupNameText = binding.groupNameText
        val groupNameEditText = binding.groupNameEditText
        val numberText = binding.numberText

        groupAvatarUrl.observe(viewLifecycleOwner, Observer {
            // The add icon shows only for the creator while no photo URL is set; an empty URL
            // leaves whatever image is already shown.
            val isCreator = isCurrentUserCreator && it.isEmpty()
            avatarView.setAddIconVisible(isCreator)
            if (it.isNotEmpty()){
                avatarView.setAvatarImage(it.toUri())
            }
        })
        errorMessage.observe(viewLifecycleOwner, Observer {
            showToast(it)
        })
        groupName.observe(viewLifecycleOwner, Observer {
            if (isCurrentUserCreator) {
                // This setText fires the validator, and since the text now equals groupName's
                // value the button ends up disabled until the user edits it.
                groupNameEditText.setText(it)
                // Puts the cursor at the end of the loaded name.
                groupNameEditText.setSelection(groupNameEditText.length())
            } else {
                groupNameText.text = it
            }

        })
        memberCount.observe(viewLifecycleOwner, Observer {

            numberText.text = it.toString()
        })

        // Only a true value closes the activity.
        leaveSuccess.observe(viewLifecycleOwner, Observer {
            if (it) requireActivity().finish()
        })
    }

}
