/*
 * Lets the user set up a group chat with a name, an avatar and a list of invited users, then
 * create it. Each name edit is checked and turned into a GroupChatState, which is pushed through a
 * subject that enables or disables the create text and sets the field error. Invited users come
 * from search results and removal clicks, go into the view model, and return through its
 * invitedUsers LiveData to refill the adapter. When the view model publishes the created chat
 * room, the activity opens it, returns the room id as its result and finishes.
 */
package com.privolor.waveradio.message.groupchat

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import com.privolor.waveradio.search.GroupChatSearchActivity
import app.ui.binding.ChatInputBinding
import app.groupchat2.GroupChatUserDelegate
import app.groupchat2.GroupUserItem
import java.util.concurrent.TimeUnit
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.subjects.PublishSubject
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.util.containsNewline
import app.util.getLocalizedString
import app.util.loadAvatar
import app.util.setLocalizedText
import app.util.throttleClicks
import messagelist.MessageListViewModel

/**
 * Rx subscriptions made in onCreate are added to the inherited disposables, and the invite list
 * lives only in the view model while invitedAdapter mirrors it.
 */
class CreateGroupChatActivity : ImagePickerFragment() {

    private lateinit var invitedAdapter: MultiTypeAdapter

    private val viewModel: MessageListViewModel by viewModel()
    /**
     * A PublishSubject keeps no last value, so the UI changes only for states emitted after the
     * render subscription below, and nothing is sent before the first edit.
     */
    private val stateSubject: PublishSubject<GroupChatState> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ChatInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        runOnApi35OrFallback {
            binding.root.applyWindowInsetsListener()
        }

        setBinding(binding)

        binding.footerBinding.apply {
            rightButton.isVisible = false
            leftImageView.setImageResource(R.drawable.ic_back)
            leftImageView.throttleClicks().subscribe(::onBackClicked).addTo(disposables)

            rightText.isVisible = true
            rightText.setLocalizedText("btn_create")
            // A click passes only when the name holds a non-whitespace character, and the Invalid
            // state also disables this text, so both guards apply.
            rightText.throttleClicks()
                .filter { isNameNonBlank(binding, it) }
                .subscribe { onCreateClicked(binding, it) }
                .addTo(disposables)

            titleTextView.setLocalizedText("group_function_set_up")
            titleTextView.textSize = 18f
        }

        binding.headerBinding.apply {
            contentLayout.setBackgroundResource(R.drawable.bg_content_rounded_18)
            nameView.setLocalizedText("group_function_profile_photo")

            // Taps on either view share one one-second window, so tapping both in quick succession
            // opens the picker once. Each picked Uri is stored as a string in the view model and
            // loaded into avatarView.
            avatarView.throttleClicks().mergeWith(iconView.throttleClicks())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .flatMap { pickAvatarImage(binding, it) }
                .subscribeBy {
                    viewModel.setAvatar(it.toString())
                    iconView.isVisible = false
                    avatarView.loadAvatar(it)
                }.addTo(disposables)
        }

        val inflater = LayoutInflater.from(this)
        invitedAdapter = MultiTypeAdapter(inflater, 1,
            arrayOf<ItemBuilder<*>>(GroupChatUserDelegate { item ->
                val currentItems = invitedAdapter.items as? List<GroupUserItem>
                val newItems = currentItems?.filterNot { it.user.id == item.user.id }?.map { it.user } ?: emptyList()
                viewModel.setInvitedUsers(newItems)
            }))

        binding.messageList.adapter = invitedAdapter

        // Every state is rendered, including repeats, so the error cleared on each keystroke is
        // set again while the name stays invalid.
        stateSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { state ->
                when (state) {
                    is GroupChatState.Valid -> {
                        binding.footerBinding.rightText.isEnabled = true
                        binding.inputLayout.error = ""
                    }

                    is GroupChatState.Invalid -> {
                        binding.footerBinding.rightText.isEnabled = false
                        // A single space puts the field into its error state without a visible message
                        binding.inputLayout.error = " "
                    }
                }
            }.addTo(disposables)

        binding.inputField.hint = getLocalizedString("group_function_set_up_intro")
        binding.inputField.afterTextChangeEvents()
            .skipInitialValue()
            .map<Unit> {
                // The error is cleared on every edit, then set again by the state below.
                binding.inputLayout.clearError()

                // If editable is null, no state is sent and the previous one stays. The newline
                // check comes first, so a pasted multi-line name is Invalid whatever its length.
                it.editable?.run {
                    if (toString().containsNewline()) {
                        stateSubject.onNext(GroupChatState.Invalid)
                        return@map
                    }

                    val textLength = binding.inputField.length()
                    // The length counts every character, spaces included. "Jazz" (4) is Valid,
                    // while an empty field or a 13-character name is Invalid. A name of only
                    // spaces passes here and is stopped by isNameNonBlank when the create text is
                    // clicked.
                    if (textLength in 1..12) {
                        stateSubject.onNext(GroupChatState.Valid)
                    } else {
                        stateSubject.onNext(GroupChatState.Invalid)
                    }
                }
            }
            .subscribe()
            .addTo(disposables)

        binding.listLayout.throttleClicks().subscribe(::launchInviteSearch).addTo(disposables)

        observeViewModel()
    }

    /**
     * Passes the current invited users to the search screen, and its chosen list comes back
     * through onActivityResult.
     */
    private fun launchInviteSearch(unit: Unit) {
        val invitedUsers = (invitedAdapter.items as? List<GroupUserItem>)?.map { it.user } ?: emptyList()
        GroupChatSearchActivity.startWithSelectedUsers(this, invitedUsers)
    }

    private fun onBackClicked(unit: Unit) {
        onBackPressed()
    }

    private fun isNameNonBlank(binding: ChatInputBinding, unit: Unit) =
        binding.inputField.text?.isBlank() == false

    private fun onCreateClicked(binding: ChatInputBinding, unit: Unit) {
        viewModel.createGroup(binding.inputField.text.toString())
    }

    private fun pickAvatarImage(binding: ChatInputBinding, unit: Unit): ObservableSource<Uri> {
        return saveMedia(
            binding.root,
            ImagePickerFragment.PickPhotoConfig(null, true, false, null)
        )
    }

    private fun observeViewModel() {
        // Each published chat room opens that room, returns its id under "bundle_chat_room_id" to
        // the caller of startForResult, and finishes. The open subscription is held by the view
        // model's disposable, not by this activity's.
        viewModel.chatRoomResult.observe(this) {
            ChatRoomActivity.startChatRoomWithDto(this, it)
                .subscribe()
                .addTo(viewModel.compositeDisposable)

            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("bundle_chat_room_id", it.id)
            })
            finish()
        }

        viewModel.toastEvents.observe(this, ::showToast)

        viewModel.invitedUsers.observe(this) { users ->
            invitedAdapter.setItems(users, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code with RESULT_OK and non-null data replaces the invited users, and
        // a missing "bundle_user_list" extra makes requireNotNull throw.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val userList = data.getParcelableArrayListExtra<UserDto>("bundle_user_list")
            viewModel.setInvitedUsers(requireNotNull(userList).toList())
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CreateGroupChatActivity::class.java)
        }

        /**
         * Emits this activity's result on the main thread.
         */
        fun startForResult(activity: Activity): Observable<ActivityResultData> {
            return ActivityResultStarter(activity)
                .start(createIntent(activity))
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
