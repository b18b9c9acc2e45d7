/*
 * Lets the user edit their profile (avatar, background image, description, gender, birthday and
 * nickname) and sends only the edited fields to the view model. viewModel.loadUser feeds
 * userProfile, whose observer fills the views. User actions then update local state (avatarUri,
 * backgroundUri, gender, birthDate) and set one boolean LiveData flag per field. The save button
 * copies only flagged fields into an UpdateUserInfoBody for saveProfile, and finishSignal shows a
 * toast and closes the screen. The nickname has its own path: debounced checks through
 * updateNickname, results through hint, and a confirm dialog before saveNickname.
 */
package com.privolor.waveradio.maintab.setting

import io.reactivex.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding3.view.clicks
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Size
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.CropImageConfig
import app.bindingadapters.StringResolver
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.invokeSafely
import app.bindingadapters.setDebouncedClickListener
import app.di.ImageLoader
import app.display.DisplayUtil
import app.report.ChoiceDialog
import app.report.ConfirmDialogs
import app.report.MessageDialog
import app.ui.binding.EditContentBinding
import app.ui.binding.ImageGridBinding
import app.userlist2.ProfileEditViewModel
import app.util.ImageOptions
import app.util.getLocalizedString
import app.util.getMainViewModel
import app.util.loadAvatar
import app.util.saveMedia
import app.util.throttleClicks
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.UploadImageSourceBy
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.UpdateUserInfoBody
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import android.text.InputFilter.LengthFilter
import logging.Logger
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimeDialog
import toast.ToastEvent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.live.toV2

/**
 * Rx subscriptions are added to disposables. The date picker builder is held in a field so it can
 * be dismissed on back and in onDestroy.
 */
class EditProfileActivity : ImagePickerFragment() {
    private val viewModel: ProfileEditViewModel by viewModel()
    /**
     * The picker's display listener sets this to true and false; onBackPressed reads it to close
     * the picker instead of leaving the screen.
     */
    private var datePickerOpen = false
    /**
     * Only 1 and 2 are handled: 1 selects counterText and 2 selects hintText. It goes into the
     * save body only when genderChanged is true.
     */
    private var gender = 0
    /**
     * A new builder is made on every birth field click; dismissDatePicker dismisses it and sets
     * this to null.
     */
    private var datePicker: SingleDateAndTimeDialog.Builder? = null
    /**
     * The last picked or parsed birthday, used as the picker's default date. It stays null when
     * the profile has no birthday or the text does not parse.
     */
    private var birthDate: Date? = null
    /**
     * Set just before the description is filled in by code, so the text watcher ignores exactly
     * one afterTextChanged call and does not mark it as an edit.
     */
    private var skipNextTextChange = false
    /**
     * Each flag is set to false in onCreate and becomes true once the user changes its field. The
     * save handler checks them with == true to choose which fields to send.
     */
    private val nicknameChanged = MutableLiveData<Boolean>()
    private val avatarChanged = MutableLiveData<Boolean>()
    private val backgroundChanged = MutableLiveData<Boolean>()
    private val genderChanged = MutableLiveData<Boolean>()
    private val birthChanged = MutableLiveData<Boolean>()
    /**
     * The last Uri emitted by the avatar picker, sent as avatar when avatarChanged is true.
     */
    private var avatarUri: Uri? = null
    /**
     * Stored by renderBackground exactly as passed: null means no background, and Uri.EMPTY means
     * the user deleted it. The header click checks for null to decide whether to offer delete or
     * edit.
     */
    private var backgroundUri: Uri? = null
    /**
     * Picker settings shared by the avatar and background pickers; the background picker copies
     * them with sourceBy set to null.
     */
    private val uploadConfig =
        PickPhotoConfig(
            CropImageConfig(Size(9, 9), 1280),
            true,
            true,
            UploadImageSourceBy.Profile,
        )
    /**
     * The date picker's listener pushes picked dates here, and the subscriber in
     * subscribeBirthPicker applies them on the main thread.
     */
    private val birthDateSubject: PublishSubject<Date> = PublishSubject.create()

    /**
     * Called from the userProfile observer, so it runs again on every profile emission.
     */
    private fun subscribeBirthPicker(binding: EditContentBinding) {
        birthDateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The same yyyy/MM/dd format is parsed back in the profile observer, and the text
                // is sent as birthDay on save; a date of 5 March 1990 shows as 1990/03/05.
                val strBirthDay = createDateFormat().format(it)
                birthDate = it
                binding.birthTextView.text = strBirthDay
                birthChanged.value = true
            }.addTo(disposables)

        binding.birthTextView
            .throttleClicks()
            .subscribe {
                // Any earlier dialog is dismissed first, so only one picker is held at a time.
                dismissDatePicker()

                // Only the year, month and day-of-month wheels are shown, and dates after the
                // moment of the click cannot be chosen.
                datePicker =
                    SingleDateAndTimeDialog
                        .Builder(this)
                        .title(getLocalizedString("menu_birth_title"))
                        .titleTextColor(ContextCompat.getColor(this, R.color.black91))
                        .bottomSheet()
                        .customLocale(Locale.getDefault())
                        .setDayFormatter(SimpleDateFormat("yyyy MM dd", Locale.getDefault()))
                        .displayDays(false)
                        .displayMinutes(false)
                        .displayHours(false)
                        .displayYears(true)
                        .displayMonth(true)
                        .displayDaysOfMonth(true)
                        .mainColor(ContextCompat.getColor(this, R.color.white12))
                        .nonSelectedTextColor(ContextCompat.getColor(this, R.color.black40))
                        .okText(getLocalizedString("menu_birth_ok"))
                        .okTextColor(ContextCompat.getColor(this, R.color.white12))
                        .maxDateRange(Date())
                        .displayListener(
                            object : SingleDateAndTimeDialog.DisplayListener {
                                override fun onClosed(picker: SingleDateAndTimePicker) {
                                    datePickerOpen = false
                                }

                                override fun onDisplayed(picker: SingleDateAndTimePicker) {
                                    datePickerOpen = true
                                }
                            },
                        ).listener {
                            // Dates after now are dropped and never reach the subject.
                            if (!it.after(Date())) birthDateSubject.onNext(it)
                        }.confirmValidator {
                            // The cutoff is now minus 18 years, including the current time of day,
                            // compared in milliseconds. A date exactly 18 years back passes
                            // because of <=; one day later fails.
                            val target = Calendar.getInstance()
                            target.add(Calendar.YEAR, -18)
                            val targetDate = target.time

                            val olderThan18 = it.time <= targetDate.time

                            if (!olderThan18) {
                                // Users whose streamer region is Japan get "meet_jp_birth_toast".
                                // Any other user, or no current user, gets "popup_title_agelimit".
                                val key =
                                    getMainViewModel()
                                        ?.currentUser()
                                        ?.let { if (it.isStreamerRegionAtJapan()) "meet_jp_birth_toast" else "popup_title_agelimit" }
                                        ?: "popup_title_agelimit"
                                val strMessage = StringResolver.getLocalizedString(this, key)
                                ToastEvent.show(
                                    context = this,
                                    actionType = ToastEvent.ActionType.DialogParams(R.drawable.exclamation_icon_b, strMessage),
                                    disposables = disposables,
                                    gravity = DisplayUtil.dpToPx(204),
                                )
                            }

                            // This boolean is the validator's verdict; the toast above is shown
                            // only when it is false.
                            olderThan18
                        }

                // Opens the wheels on the known birthday when there is one.
                birthDate?.let { datePicker?.defaultDate(it) }
                datePicker?.display()
            }.addTo(disposables)
    }

    /**
     * Copies gender from the profile and selects the matching button; any value other than 1 or 2
     * leaves the selection as it is. It does not set genderChanged, so loading a profile does not
     * count as an edit.
     */
    private fun EditProfileActivity.updateGenderButtons(
        binding: EditContentBinding,
        userDto: UserDto,
    ) {
        gender = userDto.gender
        when (gender) {
            1 -> {
                binding.hintText.isSelected = false
                binding.counterText.isSelected = true
            }

            2 -> {
                binding.hintText.isSelected = true
                binding.counterText.isSelected = false
            }
        }
    }

    /**
     * Also called from onDestroy and before each new picker is built.
     */
    private fun dismissDatePicker() {
        datePicker?.dismiss()
        datePicker = null
    }

    /**
     * While the picker is displayed, back only closes it. onClosed then resets datePickerOpen, and
     * datePicker stays set until the next click replaces it.
     */
    override fun onBackPressed() {
        if (datePickerOpen) {
            datePicker?.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * saveMedia emits the picked image Uri. It is stored for saving, the cover is hidden and the
     * avatar preview shows the new image. The caller sets avatarChanged when the picker is
     * launched.
     */
    private fun launchAvatarPicker(binding: EditContentBinding) {
        saveMedia(binding.rootCoordinatorLayout, uploadConfig)
            .subscribeBy {
                avatarUri = it
                binding.sectionFooter.cover.visibility = ImageView.GONE

                binding.sectionFooter.avatarImageView.loadAvatar(it)
            }.addTo(disposables)
    }

    /**
     * Its only caller is renderBackground. Returning true from onResourceReady tells Glide the
     * listener handled the result, so the drawable is set by hand, along with the empty tag and
     * the background. Returning true on failure leaves the views as they were.
     */
    private fun loadAvatarImage(
        binding: ImageGridBinding,
        url: String,
    ) {
        val emptyView = binding.itemRoot.findViewById<ImageView>(R.id.thumbnail)
        emptyView.visibility = ImageView.VISIBLE
        ImageLoader
            .with(emptyView)
            .load(url)
            .apply(ImageOptions.roundedOptions(8))
            .listener(
                object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        emptyView.setImageDrawable(resource)
                        binding.itemRoot.findViewById<ImageView>(R.id.emptyTag).visibility = View.GONE
                        binding.itemRoot.setBackgroundResource(R.drawable.background_half_black)
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean = true
                },
            ).into(emptyView)
    }

    /**
     * A null Uri or one with empty text (Uri.EMPTY) shows the empty state: thumbnail cleared,
     * empty tag shown, black background. Any other Uri is loaded as an image. backgroundUri is set
     * to the value in both cases.
     */
    private fun renderBackground(value: Uri?) {
        val binding = binding as EditContentBinding
        val horizontalBinding = binding.sectionHeader

        if (value == null || value.toString().isEmpty()) {
            val emptyView = horizontalBinding.itemRoot.findViewById<ImageView>(R.id.thumbnail)
            emptyView.setImageURI(null)
            // runOnUiThread puts the Glide clear on the main thread, whichever thread called
            // renderBackground.
            runOnUiThread {
                ImageLoader
                    .with(emptyView)
                    .clear(emptyView)
            }
            horizontalBinding.itemRoot.findViewById<ImageView>(R.id.emptyTag).visibility = View.VISIBLE
            horizontalBinding.itemRoot.setBackgroundResource(R.drawable.background_black)
            backgroundUri = value
        } else {
            loadAvatarImage(horizontalBinding, value.toString())
            backgroundUri = value
        }
    }

    /**
     * Shows the reviewing message dialog; both review badges call it.
     */
    private fun showImagePicker() {
        val dialog = MessageDialog.createReviewingDialog()
        dialog.show(supportFragmentManager)
    }

    /**
     * The binding is set first because later helpers read it. The Rx streams are subscribed before
     * loadUser starts the load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EditContentBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        invokeSafely { binding.root.applyWindowInsetsListener() }

        // Text set while loading the profile does not count as an edit
        binding.inputField.addTextChangedListener(
            object : TextWatcher {
                // Every change scrolls to the error view. Only changes not made by the profile
                // observer set nicknameChanged, which the save handler uses to send inputField's
                // text as description.
                override fun afterTextChanged(s: Editable?) {
                    binding.inputLayout.scrollToErrorView()
                    if (skipNextTextChange) {
                        skipNextTextChange = false
                        return
                    }
                    nicknameChanged.value = true
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }
            },
        )

        // The nickname field is limited to 20 characters by the LengthFilter.
        with(binding.editText) {
            setConfig(
                WaveEditTextView.Config(
                    type = WaveEditTextView.ActionType.changeButtonType(),
                    titleText = getLocalizedString("registerpage_title_nickname"),
                    editTextSize = 16f,
                    editTextFilters = listOf(LengthFilter(20)),
                    editTextHintText = getLocalizedString("my_profileeditpage_hint_nickname"),
                    titleTextColorResId = R.color.white12,
                ),
            )
            // Confirming a name opens a ChoiceDialog, and only FirstChoice leads to saveNickname.
            onEditTextConfirm
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { newName ->
                    ChoiceDialog()
                        .showForResult(supportFragmentManager)
                        .subscribeBy { result ->
                            if (result == ChoiceDialog.Choice.FirstChoice) {
                                viewModel.saveNickname(newName)
                            }
                        }.addTo(disposables)
                }.addTo(disposables)
        }

        // Starting every flag at false lets the save handler's == true checks and the enable
        // observers see a defined value.
        nicknameChanged.value = false
        avatarChanged.value = false
        backgroundChanged.value = false
        birthChanged.value = false
        binding.birthTextView.hint = getLocalizedString("add_yourbirth")

        // Runs for each profile emission and fills every field from it.
        viewModel.userProfile.observe(this) { data ->

            if (!data.isDefaultAvatarUrl()) {
                binding.sectionFooter.cover.visibility = ImageView.GONE

                binding.sectionFooter.avatarImageView.loadAvatar(data.avatarUrl())
            } else {
                Logger.log("avatarUrl path is empty")
            }

            // The review badges show while the avatar or background image is under review, and
            // tapping either one shows the reviewing dialog.
            binding.sectionFooter.playIcon.run {
                visibility = if (data.isAvatarImgReviewing) View.VISIBLE else View.GONE
                setDebouncedClickListener { showImagePicker() }
            }

            binding.logoImage.run {
                visibility = if (data.isBackgroundImgReviewing) View.VISIBLE else View.GONE
                setDebouncedClickListener { showImagePicker() }
            }

            // Must come before setText so the watcher skips this programmatic change.
            skipNextTextChange = true
            binding.inputField.setText(data.description)

            // A background Uri with an empty path becomes null, so renderBackground shows the
            // empty state.
            data
                .backgroundUrl()
                ?.run { if (path?.isNotEmpty() == true) this else null }
                .let { renderBackground(it) }

            updateGenderButtons(binding, userDto = data)

            val editText = binding.editText
            val nickName = data.name
            editText.editText.setText(nickName)
            // A nickname can be set only while oldName is empty; otherwise the field and its
            // action button are disabled or hidden.
            val enabled = data.oldName.isEmpty()
            editText.editText.isEnabled = enabled
            editText.setActionBtnIsVisible(enabled)
            if (enabled) {
                // After 750 ms without typing, empty text or the current name disables the action
                // button with no server check. Other text goes to updateNickname, whose verdict
                // comes back through hint.
                editText.afterEditTextChanged
                    .debounce(750, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { text ->
                        if (text.isEmpty() || text == nickName) {
                            editText.setActionBtnEnable(false)
                            return@subscribe
                        }
                        viewModel.updateNickname(text)
                    }.addTo(disposables)
            }

            // A blank birthday is skipped. The text is shown as received, and if it does not
            // parse, birthDate stays null and the picker opens with no default.
            data.birthDay?.takeIf { it.isNotBlank() }?.let { strBirth ->
                with(binding.birthTextView) {
                    text = strBirth
                    birthDate =
                        try {
                            createDateFormat().parse(strBirth)
                        } catch (e: ParseException) {
                            null
                        }
                }
            }

            subscribeBirthPicker(binding)
        }

        // Any thrown error shows the generic error toast.
        viewModel.errorThrowables
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("error_general_content")))
            }.addTo(disposables)

        // Only the two description errors have their own messages; every other code uses the
        // generic one.
        viewModel.errorCodes
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { error ->
                val msgKey =
                    when (error) {
                        WaveDomainErrorCode.DescriptionDirty -> "toast_selfintro_dirty"
                        WaveDomainErrorCode.DescriptionBreakLine -> "error_selfintroduction_onelineonly"
                        else -> "error_general_content"
                    }
                showToast(ToastEvent.ActionType.DialogParams(R.drawable.toast_error_icon, getLocalizedString(msgKey)))
            }.addTo(disposables)

        // A successful save shows the saved toast and then closes the screen.
        viewModel.finishSignal
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showToast(
                    ToastEvent.ActionType.ToastMessage(
                        StringResolver.getLocalizedString(this, "my_profileeditpage_toast_saved"),
                    ),
                )
                finish()
            }.addTo(disposables)

        viewModel.loadUser()

        // Starts from an empty body and copies in only the flagged fields. For example, if only
        // gender and birthday were edited, the body carries gender and birthDay and keeps the
        // other fields at their UpdateUserInfoBody defaults.
        binding.saveBtn
            .throttleClicks()
            .subscribe {
                var updateBody = UpdateUserInfoBody()

                if (nicknameChanged.value == true) {
                    updateBody = updateBody.copy(description = binding.inputField.text.toString())
                }

                if (avatarChanged.value == true) {
                    updateBody = updateBody.copy(avatar = this.avatarUri)
                }

                if (backgroundChanged.value == true) {
                    updateBody = updateBody.copy(background = this.backgroundUri)
                }

                if (genderChanged.value == true) {
                    updateBody = updateBody.copy(gender = gender)
                }

                if (birthChanged.value == true) {
                    updateBody = updateBody.copy(birthDay = binding.birthTextView.text.toString())
                }

                viewModel.saveProfile(updateBody)
            }.addTo(disposables)

        // Clicks on the cover and on the avatar are merged, and throttleFirst lets through only
        // the first click in each one-second window. avatarChanged is set as soon as the picker
        // opens.
        binding
            .sectionFooter
            .cover
            .clicks()
            .mergeWith(binding.sectionFooter.avatarImageView.clicks())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                launchAvatarPicker(binding)
                avatarChanged.value = true
            }.addTo(disposables)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Each observer sets isEnabled from its own flag only, so the flag that emitted last
        // decides the button state.
        nicknameChanged.observe(this) {
            binding.saveBtn.isEnabled = it || nicknameChanged.value == true
        }
        avatarChanged.observe(this) {
            binding.saveBtn.isEnabled = it || avatarChanged.value == true
        }
        backgroundChanged.observe(this) {
            binding.saveBtn.isEnabled = it || backgroundChanged.value == true
        }
        genderChanged.observe(this) {
            binding.saveBtn.isEnabled = it || genderChanged.value == true
        }
        birthChanged.observe(this) {
            binding.saveBtn.isEnabled = it || birthChanged.value == true
        }

        // While saving, the loader shows and saving is blocked. When saving turns false the button
        // is enabled again whatever the flags hold.
        viewModel.saving.observe(this) {
            with(binding) {
                loadingAnimationView.visibility = if (it) View.VISIBLE else View.GONE
                saveBtn.isEnabled = !it
            }
        }

        // hintText selects gender 2 and counterText selects gender 1. postValue delivers the flag
        // on the main thread later rather than at once.
        binding.hintText.setOnClickListener {
            gender = 2
            binding.hintText.isSelected = true
            binding.counterText.isSelected = false
            genderChanged.postValue(true)
        }

        binding.counterText.setOnClickListener {
            gender = 1
            binding.hintText.isSelected = false
            binding.counterText.isSelected = true
            genderChanged.postValue(true)
        }
        // With no background, a click goes straight to the picker. With one, option 0 deletes it:
        // the empty state is shown, the flag is set and Observable.never() keeps the picker
        // closed. Option 1 clears the view and opens the picker, and any other index does nothing.
        binding
            .sectionHeader
            .itemRoot
            .throttleClicks()
            .flatMap {
                if (backgroundUri == null) return@flatMap Observable.just(Unit)

                // With a background set, offer to delete it (0) or to pick a new one (1)
                val options =
                    listOf(
                        getLocalizedString("btn_delete"),
                        getLocalizedString("btn_edit"),
                    )
                ConfirmDialogs.optionDialog(this, options).toV2().flatMapObservable {
                    when (it) {
                        0 -> {
                            renderBackground(Uri.EMPTY)
                            backgroundChanged.postValue(true)
                            Observable.never()
                        }

                        1 -> {
                            renderBackground(null)
                            Observable.just(Unit)
                        }

                        else -> Observable.never()
                    }
                }
            }.flatMap { saveMedia(binding.rootCoordinatorLayout, uploadConfig.copy(sourceBy = null)) }
            .subscribeBy {
                // The picked image is shown and stored, and the flag is set so save sends it.
                renderBackground(it)
                backgroundChanged.postValue(true)
            }.addTo(disposables)

        // The pair holds a success flag and a string key. Success enables the action button and
        // shows Recover with the message; failure shows Error.
        viewModel.hint.observe(this) {
            val success = it.first
            val strMsg = getLocalizedString(it.second)
            with(binding.editText) {
                setActionBtnEnable(success)
                val newState =
                    if (success) {
                        WaveEditTextView.ViewState.Recover(strMsg)
                    } else {
                        WaveEditTextView.ViewState.Error(strMsg)
                    }
                state = newState
            }
        }

        // When an event is consumed, the nickname field and its action button are locked and
        // hidden.
        viewModel.toastEvents.observe(this) {
            it.consume {
                val editText = binding.editText
                editText.editText.isEnabled = false
                editText.setActionBtnEnable(false)
                editText.setActionBtnIsVisible(false)
            }
        }

        // Shows a dialog for the review status; doAfterNext closes the screen after each result
        // the dialog emits.
        viewModel.reviewStatus.observe(this) {
            MessageDialog
                .forReviewStatus(it)
                .showForResult(supportFragmentManager)
                .doAfterNext { finish() }
                .subscribe()
                .addTo(disposables)
        }
    }

    /**
     * Dismisses the picker so the dialog is not left showing after the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDatePicker()
    }

    companion object {
        /**
         * A new formatter on every call. The same pattern is used to display, parse and send the
         * birthday.
         */
        fun createDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        /**
         * Starts this screen from any Context.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, EditProfileActivity::class.java))
        }
    }
}
