/*
 * Runs a sign-up form where the user enters a nickname, picks one of two gender buttons, can add
 * an avatar and, for Japan-region users, a birth date, then submits everything through
 * SignInViewModel.register. The bind* helpers send user input into the activity-scoped view model,
 * such as nickname checks and recommendation fetches. The LiveData observers in onViewCreated send
 * results back into the views. updateDoneButtonState is the one gate for submitting, and it is
 * rerun after nickname, error, gender and birth-text changes. Rx subscriptions go into
 * disposables, while the keyboard listener, date picker and loading dialog are released in
 * onDestroyView.
 */
package com.privolor.waveradio.signin

import app.adapter.items.MultiTypeAdapter as DelegateAdapter
import app.adapter.items.ItemBuilder
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.BaseFragment
import app.CropImageConfig as ImageCropOption
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.dto.UploadImageSourceBy
import com.privolor.waveradio.showForResult
import com.privolor.waveradio.util.customview.LoadingDialog
import com.privolor.waveradio.util.customview.WaveButton
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import app.bindingadapters.StringResolver
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.setRoundedBackground
import databinding.FragmentSignInFormBinding
import ext.hostActivity
import ext.loadImage
import ext.parcelable
import app.util.getLocalizedString
import ext.pickImage
import com.privolor.waveradio.toV2
import app.util.setLocalizedText
import app.util.throttleClicks
import helper.FragmentHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.recommend.RecommendNameDelegate
import app.ui.recommend.RecommendName as RecommendNameItem
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimeDialog
import app.report.MessageDialog
import app.display.DisplayUtil as ScreenUtils
import toast.ToastHelper
import app.analytics4.WaveRegistrationEvent as TrackEvent
import io.reactivex.subjects.PublishSubject

/**
 * Built through newInstance, which can pass a preset avatar Uri in the arguments; the view model
 * comes from the activity, so its state outlives this fragment's view.
 */
class SignInFormFragment : BaseFragment() {
    override fun getDefaultId(): String = pageName

    /** The page's analytics and the scope of its delayed view work. */
    private val tracker get() = eventBus
    /**
     * Reads viewLifecycleOwner on every access, so it is only usable while a view exists;
     * coroutines launched in this context are cancelled with the view lifecycle.
     */
    private val scopeContext get() = viewLifecycleOwner.lifecycleScope.coroutineContext

    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls.
     */
    fun getTrackAreas(): MutableList<String> = mutableListOf<String>().apply {
        add("1");add("2");add("3");add("4")
    }

    private val pageName: String = "wave_registration"
    private val viewModel: SignInViewModel by activityViewModel()
    private var loadingDialog: LoadingDialog? = null
    private var fragmentHelper: FragmentHelper? = null
    private var avatarUri: Uri? = null
    /**
     * Casts the base class's viewBinding, which onCreateView assigns; reading this before
     * onCreateView or after the view is torn down cannot give this view's binding.
     */
    private val binding: FragmentSignInFormBinding get() = viewBinding as FragmentSignInFormBinding
    /**
     * Recomputed on each read from the current binding, so the list always matches the live view.
     */
    private val genderButtons: List<WaveButton>
        get() = listOfNotNull(binding.firstGenderButton, binding.secondGenderButton)
    /**
     * Kept so onDestroyView can unregister the activity-level keyboard callback that
     * registerKeyboardEvent adds.
     */
    private var keyboardListener: net.yslibrary.android.keyboardvisibilityevent.Unregistrar? = null
    /**
     * Resolved once, on the first read in bindNicknameInput, so a context must be attached at that
     * point.
     */
    private val nicknameHint: String by lazy {
        requireContext().getLocalizedString("registerpage_hint_nickname")
    }
    /**
     * Created once per fragment instance and reused if the view is recreated; tapping a suggestion
     * copies it into the field, empties the list and starts a nickname check.
     */
    private val recommendAdapter: DelegateAdapter by lazy {
        DelegateAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf<ItemBuilder<*>>(RecommendNameDelegate { name ->
                binding.nicknameEditText.setTextToEditText(name)
                viewModel.clearRecommendNames()
                // Setting an empty error first makes the nicknameError observer return the field
                // to its normal state before the new check reports.
                viewModel.nicknameError.value = ""
                viewModel.checkNickname(name)
                tracker.track(TrackEvent("2", "6"))
            })
        )
    }
    /**
     * Holds the one open picker builder; showBirthPicker and dismissDatePicker close it before
     * replacing or clearing it.
     */
    private var datePickerDialog: SingleDateAndTimeDialog.Builder? = null
    /**
     * True between the picker's onDisplayed and onClosed callbacks, so the back callback can tell
     * whether the picker is on screen.
     */
    private var dateConfirmed: Boolean = false
    /**
     * Carries picked dates from the picker listener to the subscriber in bindBirthDate; dates
     * emitted before that subscription exists are lost.
     */
    private val birthDateSubject: PublishSubject<Date> = PublishSubject.create()
    /**
     * Remembered so that reopening the picker starts from the last accepted date.
     */
    private var selectedBirthDate: Date? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentHelper = FragmentHelper(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return FragmentSignInFormBinding.inflate(inflater, container, false).run {
            viewBinding = this
            root
        }
    }

    /**
     * The keyboard listener is removed and the dialogs are dismissed here, so none of them can
     * reach the binding after the view is gone.
     */
    override fun onDestroyView() {
        unregisterKeyboardEvent()
        keyboardListener = null
        dismissDatePicker()
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Sets the window's soft-input mode back to unspecified when the fragment leaves its
        // activity.
        requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            root.applyWindowInsetsListener()
            toolbar.title = requireContext().getLocalizedString("registerpage_name")
            bindSelectAvatarButton()
            bindNicknameInput()
            bindRecommendUsers()
            bindDoneButton()
            bindGenderButtons()

            // An empty string means the nickname passed: the field returns to normal and shows an
            // end image. Any other text is shown as the field's error. The Done state is rerun
            // because it reads nicknameError.value.
            viewModel.nicknameError.observe(viewLifecycleOwner) { errorMessage ->
                if (errorMessage.isEmpty()) {
                    nicknameEditText.state = WaveEditTextView.ViewState.Recover()
                    nicknameEditText.setEndImage(2131232105)
                } else {
                    nicknameEditText.state = WaveEditTextView.ViewState.Error(errorMessage)
                }
                updateDoneButtonState()
            }

            // The dialog is created on the first emission and reused; onDestroyView nulls it, so a
            // recreated view builds a fresh one.
            viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(requireContext())
                }
                if (isLoading) loadingDialog?.show() else loadingDialog?.dismiss()
            }

            // Each prefix is joined to the current text, so prefix "x" with "wave" lists "xwave".
            // The container is 0 high for an empty list and 248dp otherwise, and the change is
            // animated over 200 ms.
            viewModel.recommendPrefixes.observe(viewLifecycleOwner) { names ->
                TransitionManager.beginDelayedTransition(contentLayout, ChangeBounds().apply {
                    duration = 200L
                })
                val nickname = nicknameEditText.editText.text.toString()
                recommendAdapter.setItems(names.map {
                    RecommendNameItem(it + nickname)
                }, false)
                recommendNamesContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = if (names.isEmpty()) 0 else ScreenUtils.dpToPx(248)
                }
                if (names.isNotEmpty()) {
                    tracker.track(TrackEvent("1", "6"))
                }
            }

            viewModel.isNicknameLoading.observe(viewLifecycleOwner) { showProgress ->
                nicknameEditText.setEditTextProgressBarVisible(showProgress)
            }

            viewModel.isRecommendLoading.observe(viewLifecycleOwner) { showProgress ->
                refreshProgressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
            }

            // When the dialog emits, onReviewConfirmed gets the gender code selected at that
            // moment.
            viewModel.reviewStatus.observe(viewLifecycleOwner) { reviewStatus ->
                MessageDialog.forReviewStatus(reviewStatus).showForResult(parentFragmentManager)
                    .doAfterNext { viewModel.onReviewConfirmed(selectedGender()) }
                    .subscribe()
                    .addTo(disposables)
            }

            // Only this branch calls bindBirthDate, which makes birthGroup VISIBLE. Both the Done
            // check and the birth value sent to register depend on that visibility.
            hostActivity()?.let {
                if (it.currentUser?.isStreamerRegionAtJapan() == true) {
                    bindBirthDate()
                    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            // The back callback closes the picker when dateConfirmed is true;
                            // otherwise it passes the press on to the next handler.
                            if (dateConfirmed) {
                                datePickerDialog?.dismiss()
                            } else {
                                // The callback turns itself off before re-dispatching, so the
                                // dispatcher passes the press to the next handler instead of
                                // calling this one again. It turns back on afterwards, so the next
                                // press is caught again.
                                isEnabled = false
                                requireActivity().onBackPressedDispatcher.onBackPressed()
                                isEnabled = true
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Reads the first selected button's tag as a String and parses it, so a tag "2" gives 2. The
     * result is 0 when no button is selected or the tag is not a String.
     */
    private fun selectedGender(): Int {
        val selected = genderButtons.firstOrNull { it.isSelected }
        return (selected?.tag as? String)?.toInt() ?: 0
    }

    private fun dismissDatePicker() {
        datePickerDialog?.dismiss()
        datePickerDialog = null
    }

    private fun unregisterKeyboardEvent() {
        keyboardListener?.unregister()
    }

    /**
     * Works like a radio group: a click clears every other button and selects this one. Clicking
     * an already selected button keeps it selected, and the tracking events fire only when the
     * selection actually changes.
     */
    private fun FragmentSignInFormBinding.bindGenderButtons() {
        genderButtons.forEach { selectedBtn ->
            val otherBtnList = genderButtons.filter { it != selectedBtn }
            selectedBtn.setOnClickListener {
                otherBtnList.forEach { otherBtn ->
                    otherBtn.isSelected = false
                }
                if (!selectedBtn.isSelected) {
                    tracker.track(TrackEvent("2", "4"))
                    tracker.track(TrackEvent("3", "4"))
                    selectedBtn.isSelected = true
                }
                updateDoneButtonState()
            }
        }
    }

    /**
     * Refresh empties the list and cancels a pending nickname check. It fetches again only for a
     * nickname of at least 2 characters, for example "ab" but not "a". It drives
     * isRecommendLoading, while typing drives isNicknameLoading.
     */
    private fun FragmentSignInFormBinding.bindRecommendUsers() {
        recommendNamesContainer.setRoundedBackground(2131100740, 10)
        recommendNamesRecyclerView.apply {
            adapter = recommendAdapter
            setHasFixedSize(true)
        }
        refreshRecommendTextView.setLocalizedText("recommend_nickname_refresh")
        refreshRecommendTextView.throttleClicks()
            .subscribe {
                recommendAdapter.setItems(emptyList(), false)
                viewModel.cancelNicknameCheck()
                val nickname = nicknameEditText.editText.text.toString()
                if (nickname.length >= 2) {
                    viewModel.isRecommendLoading.value = true
                    viewModel.fetchRecommendNames(nickname)
                } else {
                    viewModel.clearRecommendNames()
                }
            }
            .addTo(disposables)
    }

    private fun FragmentSignInFormBinding.bindSelectAvatarButton() {
        // The provider's picture (Facebook, LINE) is the new profile's until another is picked.
        arguments?.parcelable("bundle_key_avatar_url", Uri::class.java)?.let { uri ->
            avatarLayout.avatarAddButton.visibility = View.GONE
            avatarUri = uri
            avatarLayout.avatarImageView.loadImage(uri)
        }
        // Taps on the add button and on the image both open the picker, and throttleFirst drops
        // further taps within one second. A picker error becomes Observable.never(), so a failed
        // pick ends quietly without ending the click stream.
        avatarLayout.avatarAddButton.clicks()
            .mergeWith(avatarLayout.avatarImageView.clicks())
            .throttleFirst(1L, TimeUnit.SECONDS)
            .flatMap {
                tracker.track(TrackEvent("2", "1"))
                pickImage(
                    rootCoordinatorLayout,
                    ImagePickerFragment.PickPhotoConfig(ImageCropOption(Size(9, 9), 1280), false, true, UploadImageSourceBy.Profile)
                ).toV2().onErrorResumeNext(Observable.never())
            }
            .subscribe { uri ->
                tracker.track(TrackEvent("3", "1"))
                // Once an image is set, the add button stays hidden and the image itself remains
                // the tap target.
                avatarLayout.avatarAddButton.visibility = View.GONE
                avatarUri = uri
                avatarLayout.avatarImageView.loadImage(avatarUri)
            }
            .addTo(disposables)
    }

    /**
     * A picked date is stored and written as yyyy/MM/dd. That text change reruns the Done check,
     * and register later reads this same text.
     */
    private fun FragmentSignInFormBinding.bindBirthDate() {
        birthGroup.visibility = View.VISIBLE
        birthDateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                selectedBirthDate = it
                birthTextView.text = createDateFormat("yyyy/MM/dd").format(it)
            }
            .addTo(disposables)
        birthTextView.afterTextChangeEvents()
            .subscribe { updateDoneButtonState() }
            .addTo(disposables)
        birthTextView.throttleClicks()
            .subscribe { showBirthPicker() }
            .addTo(disposables)
    }

    /**
     * Any earlier picker is dismissed first, so only one is held. The picker shows year, month and
     * day only, cannot go past now, and starts at the last accepted date if there is one.
     */
    private fun showBirthPicker() {
        dismissDatePicker()
        val context = requireContext()
        datePickerDialog = SingleDateAndTimeDialog.Builder(context)
            .title(context.getLocalizedString("menu_birth_title"))
            .titleTextColor(ContextCompat.getColor(context, 2131100710))
            .bottomSheet()
            .customLocale(Locale.getDefault())
            .setDayFormatter(SimpleDateFormat("yyyy MM dd", Locale.getDefault()))
            .displayDays(false)
            .displayMinutes(false)
            .displayHours(false)
            .displayYears(true)
            .displayMonth(true)
            .displayDaysOfMonth(true)
            .mainColor(ContextCompat.getColor(context, 2131100707))
            .nonSelectedTextColor(ContextCompat.getColor(context, 2131099801))
            .okText(context.getLocalizedString("menu_birth_ok"))
            .okTextColor(ContextCompat.getColor(context, 2131100707))
            .maxDateRange(Date())
            .displayListener(object : SingleDateAndTimeDialog.DisplayListener {
                override fun onClosed(picker: SingleDateAndTimePicker) {
                    dateConfirmed = false
                }

                override fun onDisplayed(picker: SingleDateAndTimePicker) {
                    dateConfirmed = true
                }
            })
            .listener { date ->
                // Dates in the future are ignored
                if (!date.after(Date())) {
                    birthDateSubject.onNext(date)
                }
            }
            .confirmValidator { date -> validateBirthDate(date) }
        selectedBirthDate?.let {
            datePickerDialog?.defaultDate(it)
        }
        datePickerDialog?.display()
    }

    // Accepts only users who are at least 18 years old; otherwise shows a notice
    private fun validateBirthDate(birthDate: Date): Boolean {
        // The limit is the current moment minus 18 years. A birth date at or before it passes, so
        // a date one day later than exactly 18 years ago fails.
        val limit = Calendar.getInstance().apply {
            add(Calendar.YEAR, -18)
        }
        val isAdult = birthDate.time <= limit.time.time
        if (!isAdult) {
            val activity = requireActivity()
            val message = when {
                // Japan-region users get a different notice key than everyone else.
                hostActivity()?.currentUser?.isStreamerRegionAtJapan() == true -> "meet_jp_birth_toast"
                else -> "popup_title_agelimit"
            }
            ToastHelper.show(
                activity,
                ToastHelper.Message.WithIcon(
                    2131232228, StringResolver.getLocalizedString(
                        requireContext(), message
                    )
                ),
                disposables,
                offsetY = ScreenUtils.dpToPx(204)
            )
        }
        return isAdult
    }

    /**
     * Taps within one second of each other count once. The birth text is sent only while
     * birthGroup is visible; otherwise null is sent.
     */
    private fun FragmentSignInFormBinding.bindDoneButton() {
        doneButton.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                tracker.track(TrackEvent("2", "3"))
                viewModel.register(
                    nicknameEditText.editText.text.toString(),
                    avatarUri,
                    selectedGender(),
                    if (birthGroup.visibility == View.VISIBLE) birthTextView.text.toString() else null
                )
            }.addTo(disposables)
    }

    /**
     * Enabled only when all of these hold: the nickname is non-empty, nicknameError holds an empty
     * string (null keeps it off), a gender is selected, and either the birth text is non-empty or
     * the birth row is not visible.
     */
    private fun FragmentSignInFormBinding.updateDoneButtonState() {
        doneButton.isEnabled = nicknameEditText.editText.text?.isNotEmpty() == true &&
            viewModel.nicknameError.value?.isEmpty() == true &&
            genderButtons.any {
                it.isSelected
            } && (birthTextView.text?.isNotEmpty() == true || birthGroup.visibility != View.VISIBLE)
    }

    private fun FragmentSignInFormBinding.bindNicknameInput() {
        nicknameEditText.run {
            setConfig(
                WaveEditTextView.Config(
                    type = WaveEditTextView.ActionType.DefaultType,
                    titleText = requireContext().getLocalizedString("registerpage_title_nickname"),
                    subTitleText = requireContext().getLocalizedString("registerpage_hint_inputnickname"),
                    maxCount = 20,
                    editTextHintText = nicknameHint,
                    countVisible = true
                )
            )
            registerKeyboardEvent()
            // These side effects run on every keystroke before the debounce: rerun the Done check,
            // clear any error state and cancel the pending check. Typing "a" and then "ab" within
            // 750 ms leads to one fetch for "ab".
            afterEditTextChanged.map {
                updateDoneButtonState()
                state = WaveEditTextView.ViewState.Recover()
                viewModel.cancelNicknameCheck()
                return@map it
            }
                .debounce(750L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { nickname ->
                    recommendAdapter.setItems(emptyList(), false)
                    if (nickname.length >= 2) {
                        viewModel.isNicknameLoading.value = true
                        viewModel.fetchRecommendNames(nickname)
                    } else {
                        viewModel.clearRecommendNames()
                    }
                }.addTo(disposables)
            // Focus changes collapse or restore the avatar area through transitionAvatarContainer.
            onEditTextFocusChanged.subscribe {
                if (it) {
                    tracker.track(TrackEvent("2", "2"))
                }
                transitionAvatarContainer(it)
            }.addTo(disposables)
            onEditTextClicked.subscribe {
                tracker.track(TrackEvent("2", "2"))
            }.addTo(disposables)
        }
    }

    /**
     * When the keyboard hides, the nickname field loses focus.
     */
    private fun FragmentSignInFormBinding.registerKeyboardEvent() {
        keyboardListener = net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.registerEventListener(requireActivity()) {
            if (!it) {
                tracker.track(TrackEvent("3", "2"))
                nicknameEditText.editText.clearFocus()
            }
        }
    }

    private fun FragmentSignInFormBinding.transitionAvatarContainer(hasFocus: Boolean) {
        // Waits 100 ms, then animates the size change over 200 ms. With focus, the top margin
        // becomes 0. Without focus, the avatar area goes back to 130dp high with an 8dp top
        // margin. The job is cancelled if the view is destroyed during the delay.
        CoroutineScope(scopeContext).launch {
            delay(100L)
            TransitionManager.beginDelayedTransition(contentLayout, ChangeBounds().apply {
                duration = 200L
            })
            avatarLayout.avatarContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (hasFocus) {
                    height = -3
                    topMargin = 0
                } else {
                    height = ScreenUtils.dpToPx(130)
                    topMargin = ScreenUtils.dpToPx(8)
                }
            }
        }
    }

    companion object {
        /**
         * Builds a new formatter on each call, using the default locale at call time.
         */
        fun createDateFormat(pattern: String): SimpleDateFormat {
            return SimpleDateFormat(pattern, Locale.getDefault())
        }

        /**
         * Stores the Uri, which may be null, under the key bindSelectAvatarButton reads; null
         * leaves the avatar unset.
         */
        fun newInstance(avatarUrl: Uri?): SignInFormFragment {
            return SignInFormFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bundle_key_avatar_url", avatarUrl)
                }
            }
        }
    }
}
