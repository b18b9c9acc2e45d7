/*
 * Runs a screen that creates a new public circle when the intent carries no room, and otherwise
 * shows an existing circle, which its creator can edit when also a member. onCreate inflates the
 * binding, then setupViews wires views and Rx streams, and only after that bindViewModel observes
 * the view model's LiveData. Text-change handlers push Valid or Invalid into two PublishSubjects.
 * A combineLatest over those subjects turns the toolbar apply button on or off, and submitForm
 * either creates the circle or updates it. View subscriptions go into compositeDisposable, and the
 * screen ends by finishing with a result once the view model reports a navigation or dialog event.
 */
package com.privolor.waveradio.message.groupchat.circle

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.jakewharton.rxbinding4.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.message.groupchat.GroupChatState
import com.privolor.waveradio.message.groupchat.circle.list.PublicGroupChatMemberListActivity
import com.privolor.waveradio.message.groupchat.circle.room.PublicChatRoomActivity
import com.privolor.waveradio.showForResult
import app.ui.binding.PublicGroupChatSettingBinding
import app.report.MessageDialog
import com.jakewharton.rxbinding4.view.clicks
import app.util.containsNewline
import app.util.getMainViewModel
import app.util.getLocalizedString
import app.util.saveMedia
import app.util.setFormattedText
import app.util.setLocalizedText
import app.bindingadapters.KeyboardHelper
import app.bindingadapters.invokeSafely as runSafely
import app.bindingadapters.applyWindowInsetsListener as setKeyBoard
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import com.privolor.waveradio.toV3
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.DialogResult
import toast.ToastEvent
import circle.room.CircleRoomViewModel
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The intent's room DTO is handed to the view model as its construction parameter, so
 * viewModel.room is null exactly when the screen was started without a room.
 */
class PublicGroupChatSettingActivity : ImagePickerFragment() {
    private val viewModel: CircleRoomViewModel by viewModel {
        parametersOf(
            getRoomDto(intent)
        )
    }
    /**
     * Carries the latest name validity; PublishSubject keeps no value, so states pushed before a
     * subscriber exists are lost.
     */
    private val nameStateSubject: PublishSubject<GroupChatState> = PublishSubject.create()
    /**
     * Same as nameStateSubject, for the description; both feed the combineLatest in setupViews.
     */
    private val descStateSubject: PublishSubject<GroupChatState> = PublishSubject.create()

    private fun bindViewModel() : CircleRoomViewModel {
        val binding = binding as PublicGroupChatSettingBinding
        val vm = viewModel
        with(vm) {
            // In create mode the add icon stays hidden; for an existing room it shows only to an
            // editor while no avatar is set, and any non-empty value is parsed as a Uri for the
            // header.
            getGroupAvatar().observe(this@PublicGroupChatSettingActivity, { avatar ->
                if (room == null) {
                    binding.groupHeaderLayout.setAddIconVisible(false)
                } else {
                    binding.groupHeaderLayout.setAddIconVisible(isEditable() && avatar.isEmpty())
                }
                if (avatar.isNotEmpty()) {
                    binding.groupHeaderLayout.setAvatarImage(Uri.parse(avatar))
                }
            })
            getError().observe(this@PublicGroupChatSettingActivity, { showToast(it) })
            if (isEditable()) {
                // The two navigation observers are only registered for editors, so a plain viewer
                // never finishes through them.
                getNavigateToChatEventLiveData().observe(this@PublicGroupChatSettingActivity, {
                    PublicChatRoomActivity.start(this@PublicGroupChatSettingActivity, it)
                    setResult(Activity.RESULT_OK)
                    finish()
                })
                getNavigateToMemberListEvent().observe(this@PublicGroupChatSettingActivity, { room ->
                    val intent = Intent().apply {
                        putExtra("bundle_key_result_room_dto", room)
                    }
                    // Result code 101 returns the room under "bundle_key_result_room_dto" to the
                    // caller started through start().
                    setResult(101, intent)
                    finish()
                })
            }
            room?.let {
                // Loading the saved name into editTitle fires an after-text-change event;
                // onNameTextChanged then finds the text equal to getGroupName().value and disables
                // the apply button.
                getGroupName().observe(this@PublicGroupChatSettingActivity, { name: String? ->
                    if (isEditable()) {
                        binding.editTitle.setText(name)
                        // Moves the cursor to the end of the loaded text.
                        binding.editTitle.setSelection(binding.editTitle.length())
                    } else {
                        binding.name.text = name
                    }
                })
                getDescription().observe(this@PublicGroupChatSettingActivity, { description: String? ->
                    if (isEditable()) {
                        binding.editDescription.setText(description)
                        binding.editDescription.setSelection(binding.editDescription.length())
                    } else {
                        binding.description.text = description
                    }
                })
            }
            showDialogEvents.observe(this@PublicGroupChatSettingActivity, { event ->
                event.handle {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
            getMemberCount().observe(this@PublicGroupChatSettingActivity, { count ->
                binding.ownerInfo.memberCount.text = count.toString()
                binding.memberList.memberCountFromInfo.text = count.toString()
            })
        }
        return vm
    }

    /**
     * True in create mode (no room); for an existing room only when the current account created it
     * and the intent marks the user as a member.
     */
    private fun isEditable(): Boolean = viewModel.room?.run {
        (isCurrentUserCreator(this) && isMember(intent))
    } ?: true

    /**
     * False when there is no main view model, no account or no account id, so such a user cannot
     * edit.
     */
    private fun isCurrentUserCreator(dto: CircleRoomDto): Boolean =
        getMainViewModel()?.getAccountDto()?.id?.run { this == dto.creatorUserId } ?: false

    /**
     * Validates the description on each edit; the range check only limits length, e.g. 401
     * characters gives Invalid while 0 to 400 give Valid.
     */
    private fun onIntroTextChanged(event: TextViewAfterTextChangeEvent) {
        val binding = binding as PublicGroupChatSettingBinding
        binding.inputLayoutDescription.clearError()

        event.editable?.toString()?.run {
            // when edit, only enable button when the description is different
            if (viewModel.room != null) {
                // When the text matches the saved description the handler returns without
                // emitting, so the combined validity keeps its previous value until the next
                // emission.
                binding.toolbar.applyChanges.isEnabled = this != viewModel.getDescription().value
                if (!binding.toolbar.applyChanges.isEnabled) return
            }

            val intro = binding.editDescription.length()
            if (intro in 0..400) {
                descStateSubject.onNext(GroupChatState.Valid)
            } else {
                descStateSubject.onNext(GroupChatState.Invalid)
            }
        }
    }

    /**
     * Validates the name: a newline makes it Invalid before any other check, and otherwise 0 to 20
     * characters are Valid while 21 or more are Invalid.
     */
    private fun onNameTextChanged(event: TextViewAfterTextChangeEvent) {
        val binding = binding as PublicGroupChatSettingBinding
        binding.inputLayoutTitle.clearError()

        event.editable?.toString()?.run {

            if (containsNewline()) {
                nameStateSubject.onNext(GroupChatState.Invalid)
                return
            }

            // when edit, only enable button when the name is different
            if (viewModel.room != null) {
                binding.toolbar.applyChanges.isEnabled = this != viewModel.getGroupName().value
                if (!binding.toolbar.applyChanges.isEnabled) return
            }

            val nameLength = binding.editTitle.length()
            // An empty name still counts as Valid here; the combineLatest in setupViews separately
            // requires a non-empty title before enabling the button.
            if (nameLength in 0..20) {
                nameStateSubject.onNext(GroupChatState.Valid)
            } else {
                nameStateSubject.onNext(GroupChatState.Invalid)
            }
        }
    }


    private fun submitForm() {
        val binding = binding as PublicGroupChatSettingBinding
        // Create mode sends the trimmed name and description to createOpenCircle, while an
        // existing room is updated by id with the trimmed text of both fields.
        if (viewModel.room == null) {
            binding.editTitle.text?.run {
                viewModel.createOpenCircle(
                    trim().toString(),
                    binding.editDescription.text?.trim().toString()
                )
            }
        } else {
            with(viewModel) {
                updateRoom(
                    requireNotNull(viewModel.room).id,
                    name = binding.editTitle.text?.trim()?.toString(),
                    description = binding.editDescription.text?.trim()?.toString()
                )
            }
        }
        KeyboardHelper.hideKeyboard(binding.root)
    }

    /**
     * Shows the confirmation toast first, then asks the view model to report the circle.
     */
    private fun showReportedToast(){
        showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("toast_reported")))
        viewModel.reportGroup()
    }

    /**
     * Create mode shows the edit block, hides the member list and stops, skipping every listener
     * below.
     */
    private fun bindRoomInfo(binding: PublicGroupChatSettingBinding) {

        if (viewModel.room == null) {
            with(binding.clEditInfo) { visibility = View.VISIBLE }
            with(binding.memberList.root) { visibility = View.GONE }
            return
        }

        // bindRoom is called here, before bindViewModel starts observing, so the room's data is in
        // the view model when the observers attach.
        val room = requireNotNull(viewModel.room).apply {
            viewModel.bindRoom(this)
        }

        binding.clReport.isVisible = true
        val isCreator = isEditable()
        // Both the owner block and the member list open the member list activity, passing the
        // intent's membership flag.
        binding.ownerInfo.root.clicks().subscribe {
            viewModel.room?.let {
                PublicGroupChatMemberListActivity.start(this, it, isMember(intent))
            }
        }.apply {
            addTo(compositeDisposable)
        }
        binding.memberList.root.clicks().subscribe {
            viewModel.room?.let {
                PublicGroupChatMemberListActivity.start(this, it, isMember(intent))
            }
        }.apply {
            addTo(compositeDisposable)
        }
        // Membership is read once, so the join or leave label and the click behaviour below stay
        // as they were at bind time.
        val isMember = isMember(intent)

        binding.tvMemberStatus.setLocalizedText(
            if (!isMember) {
                "circle_join"
            }else{
                "circle_leave"
            }
        )

        // A member must confirm in a dialog before unfollowRoom runs, and any other dialog result
        // does nothing; a non-member follows at once.
        binding.tvMemberStatus.clicks().subscribe {
            if (isMember) {
                MessageDialog.newInstance(
                    MessageDialog.DialogData(
                        "circle_delete_confirm",
                        "btn_yes",
                        "btn_no"
                    )
                )
                    .showForResult(supportFragmentManager)
                    .subscribeBy(onNext = {
                        if (it == DialogResult.Confirm) {
                            viewModel.unfollowRoom()
                        }
                    }).apply {
                        // The dialog's subscription is added to compositeDisposable too, so it is
                        // disposed with the other view subscriptions.
                        addTo(compositeDisposable)
                    }
            }else {
                viewModel.followRoom()
            }
        }.apply {
            addTo(compositeDisposable)
        }

        with(binding.clEditInfo) {
            // clEditInfo and clInfo are shown in turn: the creator block for editors, the info
            // block for everyone else.
            visibility = if(isCreator) View.VISIBLE else View.GONE
        }


        with(binding.tvCreatorNameEditInfo) {
            // A missing creator or name is formatted as an empty string.
            setFormattedText("circle_creatorname", room.creator?.name?:"")
        }

        with(binding.clInfo) {
            visibility = if (isCreator) View.GONE else View.VISIBLE
        }

        with(binding.tvCreatorNameInfo) {
            setFormattedText("circle_creatorname",  room.creator?.name?:"")
        }

        // Both report views lead to the same toast and report call.
        binding.reportContentText.clicks().mergeWith(binding.reportText.clicks()).subscribe {
            showReportedToast()
        }.apply {
            addTo(compositeDisposable)
        }
    }

    private fun setupViews() {
        val binding = binding as PublicGroupChatSettingBinding
        bindRoomInfo(binding)

        with(binding) {
            if (isEditable()) {
                // input field hint
                editTitle.hint = getLocalizedString("circle_create_name_hint")
                editDescription.hint = getLocalizedString("circle_create_intro_hint")

                // skipInitialValue drops the event emitted on subscription, so the handlers only
                // run for real edits or later setText calls; the handler runs inside map, and its
                // result is discarded.
                editTitle.afterTextChangeEvents()
                    .skipInitialValue()
                    .map { onNameTextChanged(it) }
                    .subscribe()
                    .apply {
                        addTo(compositeDisposable)
                    }

                editDescription.afterTextChangeEvents()
                    .skipInitialValue()
                    .map { onIntroTextChanged(it) }
                    .subscribe()
                    .run {
                        addTo(compositeDisposable)
                    }
            }

            toolbar.rightButton.isVisible = false

            with(toolbar.applyChanges) {
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.left_menu_text_selected
                    )
                )
                // The button reads create in create mode and save for an existing room, and has a
                // click handler only when visible to an editor.
                setLocalizedText(if (viewModel.room == null) "btn_create" else "btn_save")
                val editable = isEditable()
                isVisible = editable

                if (editable) {
                    clicks().subscribe {
                        submitForm()
                    }.apply {
                        addTo(compositeDisposable)
                    }
                }
            }

            with(toolbar.leftImageView) {
                // Create mode shows a close icon and edit mode a back arrow; both just finish the
                // screen.
                this.setImageResource(if (viewModel.room == null) R.drawable.ci_close_black_24pt else R.drawable.ic_back)
                clicks().subscribe {
                    finish()
                }.apply { addTo(compositeDisposable) }
            }
            with(toolbar.titleTextView) {
                textSize = 18f
                // The setting page title is shown only to an editor of an existing room; viewers
                // get an empty title, and create mode leaves the title text unchanged.
                if (viewModel.room != null) {
                    if (isEditable()) {
                        setLocalizedText("circle_setting_page")
                    } else {
                        text = ""
                    }
                }
            }
            with(groupHeaderLayout) {
                setAvatarText("circle_create_cover")


                // setup avatar changes
                if (isEditable()) {
                    // Each header click opens the picker; empty results are filtered out, and the
                    // chosen uri is stored in the view model on the main thread.
                    onClickedSubject
                        .flatMap {
                            saveMedia(
                                binding.root,
                                ImagePickerFragment.PickPhotoConfig(null, true, false, null)
                            ).toV3()
                        }
                        .filter { it.toString().isNotEmpty() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = { uri ->
                            viewModel.updateGroupAvatar(uri.toString())
                            // update circle avatar
                            viewModel.room?.run {
                                // For an existing room the new avatar is also written to the
                                // server at once; in create mode it only stays in the view model.
                                viewModel.updateRoom(this.id, viewModel.getGroupAvatar().value.toString())
                            }
                        }).apply {
                            addTo(compositeDisposable)
                        }
                }

                if (isEditable()) {
                    nameStateSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            updateNameError(it)
                        })
                        .apply {
                            addTo(compositeDisposable)
                        }
                    descStateSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            updateDescError(it)
                        })
                        .apply {
                            addTo(compositeDisposable)
                        }

                    // combineLatest emits only after both subjects have emitted at least once;
                    // e.g. in create mode typing "Hi" gives name Valid, description Valid from the
                    // seed below and a length of 2, so the button is enabled.
                    Observable.combineLatest(nameStateSubject, descStateSubject) {name, desc  ->
                        name is GroupChatState.Valid && desc is GroupChatState.Valid && binding.editTitle.length() > 0
                    }.subscribeBy(onNext = {
                        binding.toolbar.applyChanges.isEnabled = it
                    }).apply {
                        addTo(compositeDisposable)
                    }
                }
            }
            // Seeding happens last, after the subscribers above exist, since a PublishSubject
            // would drop earlier values; create mode seeds only the description, so the button
            // waits for the first name edit.
            if (viewModel.room == null) {
                descStateSubject.onNext(GroupChatState.Valid)
            } else {
                // An existing room's saved name and description start Valid, so editing either
                // one alone still runs the combined check.
                nameStateSubject.onNext(GroupChatState.Valid)
                descStateSubject.onNext(GroupChatState.Valid)
            }
        }
    }

    /**
     * Invalid sets a single-space error and Valid an empty one, which updates the field's error
     * state without adding message text.
     */
    private fun updateNameError(it: GroupChatState) {
        val binding = binding as PublicGroupChatSettingBinding
        if (it == GroupChatState.Valid) {
            binding.inputLayoutTitle.error = ""
        } else if (it == GroupChatState.Invalid) {
            binding.inputLayoutTitle.error = " "
        }
    }

    private fun updateDescError(it: GroupChatState) {
        val binding = binding as PublicGroupChatSettingBinding
        if (it == GroupChatState.Valid) {
            binding.inputLayoutDescription.error = ""
        } else if (it == GroupChatState.Invalid) {
            binding.inputLayoutDescription.error = " "
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = PublicGroupChatSettingBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        // The keyboard insets listener is set inside runSafely.
        runSafely { binding.root.setKeyBoard() }

        // setupViews must run before bindViewModel, because bindRoomInfo binds the room and the
        // text listeners must exist for the loaded values to be validated.
        setupViews()
        bindViewModel()


    }

    companion object {
        const val BUNDLE_KEY_ROOM_DTO = "bundle_key_room_dto"
        const val BUNDLE_KEY_IS_MEMBER = "bundle_key_is_member"

        /**
         * Returns null when the extra is absent, which puts the screen in create mode.
         */
        fun getRoomDto(intent: Intent): CircleRoomDto? = intent.getParcelableExtra<CircleRoomDto>(BUNDLE_KEY_ROOM_DTO)
        /**
         * Defaults to false, so a caller that omits the flag is treated as a non-member and cannot
         * edit an existing room.
         */
        fun isMember(intent: Intent): Boolean = intent.getBooleanExtra(BUNDLE_KEY_IS_MEMBER, false)

        /**
         * Starts the screen through ActivityResultStarter and returns an observable of its result
         * data, e.g. RESULT_OK after creation or code 101 with a room.
         */
        fun start(activity: Activity, circleRoomDto: CircleRoomDto? = null, isMember: Boolean = false): io.reactivex.Observable<activityresult.ActivityResultData> =
            activityresult.ActivityResultStarter(activity).start(
                Intent(activity, PublicGroupChatSettingActivity::class.java).apply {
                    putExtra(BUNDLE_KEY_ROOM_DTO, circleRoomDto)
                    putExtra(BUNDLE_KEY_IS_MEMBER, isMember)
                }
            )
    }
}
