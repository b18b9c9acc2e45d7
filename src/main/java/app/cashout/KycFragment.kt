/*
 * Shows a payout KYC form in one of two layouts, picked from the signed-in user's region, and
 * keeps CashoutViewModel's kycInfo in step with it in both directions. Field edits write into
 * kycInfo or other view-model properties and then call refreshKyc. kycInfo emissions write values
 * back into the views. The view model answers with one-shot LiveData events that open selection
 * dialogs, enable the submit button, show toasts or pop the screen. The Japan layout adds an
 * invoice block with an identity picker, a register number, a date fed through dateSubject, and a
 * document upload that runs the photo picker and then userRepository.uploadImage.
 */
package app.cashout

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.BaseFragment
import app.bindingadapters.FragmentActivityProvider
import app.bindingadapters.setDebouncedClickListener
import app.display.DisplayUtil
import toast.ToastEvent
import app.ui.binding.FragmentKycV2Binding
import app.ui.binding.FragmentKycV2JapanBinding
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.launchPhotoPicker
import app.util.setUnderlinedText
import app.util.UriUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import app.login.UserRepository
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.dto.cashout.InvoiceIdentity
import app.chat.FragmentHost2
import app.chat.popAndReload
import com.privolor.waveradio.maintab.cashout.kyc.OptionInfo
import com.privolor.waveradio.util.customview.CenteredDialog
import com.privolor.waveradio.util.customview.WaveButton
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Lifecycle order matters here. onCreate reads isUpdate before anything touches viewModel.
 * onCreateView inflates the layout and stores the binding that requireBinding later returns.
 * onViewCreated wires the form and the observers. onDestroyView tears down the keyboard listener
 * and every dialog the fragment still holds.
 */
class KycFragment : BaseFragment() {

    companion object {

        /**
         * Argument keys are private, so callers go through newInstance and readIsUpdate instead of
         * building the Bundle themselves.
         */
        private const val KEY_IS_UPDATE = "key_is_update"
        private const val KEY_NAVI_TO_INVOICE = "key_navi_to_invoice"

        /**
         * Both flags are stored in the arguments Bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(isUpdate: Boolean, naviToInvoice: Boolean): KycFragment {
            return KycFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_IS_UPDATE, isUpdate)
                    putBoolean(KEY_NAVI_TO_INVOICE, naviToInvoice)
                }
            }
        }

        /**
         * A null Bundle, or a Bundle without the key, yields false.
         */
        fun readIsUpdate(arguments: Bundle?): Boolean = arguments?.getBoolean(KEY_IS_UPDATE) ?: false
    }

    private val gson: Gson by inject()
    private val userRepository: UserRepository by inject()
    /**
     * When true on the Japan layout, the form scrolls to the bottom once after setup.
     */
    private val naviToInvoice by lazy {
        arguments?.getBoolean(KEY_NAVI_TO_INVOICE) ?: false
    }

    /**
     * Resolved through FragmentActivityProvider. It is used for toolbar back navigation and for
     * popAndReload after completion or registration.
     */
    internal val mainTabView: FragmentHost2 by FragmentActivityProvider(this)

    /**
     * Must be assigned in onCreate before the first read of viewModel, because the viewModel
     * factory lambda reads this field when it first runs.
     */
    private var isUpdate = false
    /**
     * Created lazily by Koin on first access. The first access is setViewModel in onCreateView,
     * which comes after onCreate, so parametersOf receives the value read from the arguments.
     */
    internal val viewModel: CashoutViewModel by viewModel {
        parametersOf(isUpdate)
    }
    /**
     * Assigned in onCreateView by looking up R.id.submit_btn, so both layouts need a view with
     * that id. Calling setSubmitEnabled before onCreateView would throw because the property is
     * still uninitialized.
     */
    private lateinit var submitBtn: WaveButton

    /**
     * Each dialog reference lets its show method skip a second dialog while one is added, and lets
     * onDestroyView dismiss it. The dismiss helpers null the reference again.
     */
    private var accountTypeDialog: BankSelectDialog? = null
    private var bankDialog: BankSelectDialog? = null
    private var identityDialog: BankSelectDialog? = null
    private var keyboardListener: Unregistrar? = null
    /**
     * backCallback treats true as "a date picker is open": back then closes the picker instead of
     * leaving the screen, and resets the flag.
     */
    internal var editingInvoice = false
    /**
     * Held so closePickerDialog can dismiss it from back handling or from onDestroyView.
     */
    internal var pickerDialog: com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimeDialog.Builder? = null
    /**
     * Last date received through dateSubject.
     */
    internal var selectedDate: Date? = null
    private var progressDialog: CenteredDialog? = null
    /**
     * A selection's position in this list is the number stored in kycInfo.accountType. Index 0 is
     * built from two empty strings, so it acts as the unselected slot and is left out of the
     * dialog by the non-empty name filter.
     */
    private val accountTypeOptions by lazy {

        val accountTypeInfo = OptionInfo("", "")
        val accountGeneralInfo = OptionInfo("", generalAccountType)
        val accountOthersInfo = OptionInfo("", othersAccountType)

        listOf(
            accountTypeInfo,
            accountGeneralInfo,
            accountOthersInfo,
            )
    }
    /**
     * One entry per InvoiceIdentity constant, in values() order. The position of a chosen entry is
     * later turned back into a constant by InvoiceIdentity.parse, so the order here must match
     * what parse expects.
     */
    private val identityOptions by lazy {
        InvoiceIdentity.values()
            .map {
                OptionInfo("", translate(it.displayI18n))
            }
            .toList()
    }

    /**
     * These lazy translations call translate, which needs an attached context, so they must first
     * be read while the fragment is attached.
     */
    private val generalAccountType by lazy { translate("kyc_jp_account_type_genaral") }
    private val othersAccountType by lazy { translate("kyc_jp_account_type_others") }
    private val blankToast by lazy { translate("jp_kycpage_toast_blank") }
    private val branchWrongMessage by lazy {
        translate("tw_kyc_fieldrestriction_branch_wrong")
    }
    /**
     * Recomputed from the user model on every read instead of cached. With no user it is false,
     * and isDefaultRegion is false too, so neither region-specific branch runs.
     */
    private val isJapanRegion: Boolean get() {
        val userDto = getUserModel().user
        userDto ?: return false
        return userDto.isStreamerRegionAtJapan()
    }
    private val isDefaultRegion: Boolean get() {
        val userDto = getUserModel().user
        userDto ?: return false
        return userDto.isDefaultRegion()
    }

    /**
     * A publish subject, so only dates emitted after setupBackPressAndDate subscribes reach the
     * form.
     */
    internal val dateSubject = PublishSubject.create<Date>()

    /**
     * Registered only on the Japan path and enabled from the start, so it intercepts back presses
     * while the view exists.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when(editingInvoice) {
                true -> {
                    // Stays enabled so the next back press is intercepted again. The cast holds
                    // because only the Japan path registers this callback.
                    this.isEnabled = true
                    closePickerDialog()
                    editingInvoice = false
                    val binding = requireBinding() as FragmentKycV2JapanBinding
                    // Checks the date field as the picker closes, so an empty date shows the blank
                    // error.
                    binding.invoiceDateEditTextView.validateTextField()
                }
                false -> {
                    // Disabling the callback first makes requireActivity().onBackPressed() go to
                    // the next handler rather than loop back into this one.
                    this.isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, which is where viewModel is first touched.
        isUpdate = readIsUpdate(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The region check picks the layout. When the region is neither Japan nor the default one,
        // the standard layout is still inflated, but the region-specific observer branches do
        // nothing.
        val binding: ViewDataBinding = if (isJapanRegion) {
            // The generated binding is built directly over the inflated root, with no
            // DataBindingComponent.
            FragmentKycV2JapanBinding(null, inflater.inflate(R.layout.fragment_kyc_v2_japan, container, false))
                .apply {
                    this.setViewModel(viewModel)
                }
        } else {
            FragmentKycV2Binding(null, inflater.inflate(R.layout.fragment_kyc_v2, container, false))
                .apply {
                    this.setViewModel(viewModel)
                }
        }

        // Both layouts must expose the submit button under the same id, because the lookup ignores
        // the layout type.
        submitBtn = binding.root.findViewById(R.id.submit_btn)

        super.setViewBinding(binding)
        // Lets LiveData expressions in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this

        return binding.root
    }

    /**
     * Dialogs and the picker are dismissed here so none outlives the view they write into. The
     * back callback is removed on its own because it is tied to viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        keyboardListener?.unregister()
        keyboardListener = null
        closePickerDialog()
        dismissBankDialog()
        dismissAccountTypeDialog()
        dismissIdentityDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarAndForms()
        observeViewModel()
    }

    private fun setupToolbarAndForms() {
        // Returns null when the user fits neither region, in which case no title or navigation
        // listener is set.
        getToolbar()?.run {
            this.title = translate(
                if (isJapanRegion) "jp_kycpage_title"
                else "kycpage_title"
            )
            // Back from the toolbar goes through the host, not through backCallback directly.
            this.setNavigationOnClickListener { mainTabView.onBackPressed() }
        }
        // Submit stays disabled until submittableEvents delivers true.
        setSubmitEnabled(false)
        if (isJapanRegion) {
            val binding = requireBinding() as FragmentKycV2JapanBinding
            // When the keyboard closes, clearing the focused view triggers
            // onEditTextFocusChanged(false), which makes bindTextField run validation for the
            // field that was being edited.
            keyboardListener = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpened ->
                when(isOpened) {
                    true -> {
                    }
                    false -> {
                        activity?.currentFocus?.clearFocus()
                    }
                }
            }
            // Must run before bindJapanForm so that dateSubject and the back callback are already
            // wired when fields start emitting.
            setupBackPressAndDate()
            bindJapanForm(binding)
            if(naviToInvoice) {
                // The scroll is posted with a 100 ms delay rather than run inline, so it runs
                // after the form has been laid out and FOCUS_DOWN reaches the real bottom.
                binding.scrollView.postDelayed({ binding.scrollView.fullScroll(View.FOCUS_DOWN) }, 100)
            }
        } else {
            // Also reached when no user region matches, matching the layout chosen in
            // onCreateView.
            bindHints(requireBinding() as FragmentKycV2Binding)
        }
    }

    /**
     * Sets translated hints and helper texts, then attaches a watcher to each field. Every watcher
     * pushes the change on through refreshViewModel.
     */
    private fun bindHints(binding: FragmentKycV2Binding) {

        binding.nameInputLayout.setHint(translate("kycpage_block1_name"))
        binding.idInputLayout.setHint(translate("kycpage_blocktitle_id"))
        binding.phoneInputLayout.setHint(translate("kycpage_blocktitle_phone"))
        binding.emailInputLayout.setHint(translate("kycpage_blocktitle_email"))
        binding.bankCodeInputLayout.setHint(translate("kycpage_bankcodeselectpage_title"))
        binding.branchCodeInputLayout.setHint(translate("kycpage_blocktitle_branchcode"))
        binding.branchCodeInputLayout.setHelperText(translate("kycpage_blocktitle_branchcode_hint"))
        binding.branchNameInputLayout.setHint(translate("kycpage_blocktitle_branchname"))
        binding.accountInputLayout.setHint(translate("kycpage_blocktitle_bankaccount"))
        binding.branchNameInputLayout.setHelperText(translate("kycpage_blocktitle_branchname_hint"))
        // Only afterTextChanged does work. The other two callbacks are empty.
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshViewModel(binding)
            }
        })
        binding.idEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshViewModel(binding)
            }
        })
        binding.phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshViewModel(binding)
            }
        })
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshViewModel(binding)
            }
        })
        binding.branchCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The branch-code field is checked for length before refreshing, so its error text is
            // updated on every keystroke.
            override fun afterTextChanged(s: Editable?) {
                validateBankCode(binding)
                refreshViewModel(binding)
            }
        })
        binding.brancNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshViewModel(binding)
            }
        })
        binding.accountEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshViewModel(binding)
            }
        })
    }

    /**
     * Configures every Japan-form field. Free-text fields go through bindTextField with their own
     * error text. Picker fields disable typing and route whole-view clicks to view-model requests,
     * whose events come back through observeViewModel.
     */
    private fun bindJapanForm(binding: FragmentKycV2JapanBinding) {
        binding.nameEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_name"),
                titleTextMustField = true,
                editTextHintText = translate("kyc_jp_name_hint"),
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        // The setter writes into kycInfo.value. If kycInfo holds null the edit is dropped, but
        // refreshKyc still runs.
        bindTextField(binding.nameEditTextView, blankToast) { viewModel.kycInfo.value?.name = it }
        binding.postalEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_postal"),
                titleTextMustField = true,
                editTextHintText = translate("kyc_jp_postal_hint"),
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.postalEditTextView, blankToast) { viewModel.kycInfo.value?.postal = it }
        binding.addressEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_address"),
                titleTextMustField = true,
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.addressEditTextView, blankToast) { viewModel.kycInfo.value?.homeAddress = it }
        binding.phoneEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_phone"),
                titleTextMustField = true,
                editTextHintText = translate("kyc_jp_phone_hint"),
                inputType = InputType.TYPE_CLASS_PHONE,
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.phoneEditTextView, blankToast) { viewModel.kycInfo.value?.phone = it }
        binding.emailEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_email"),
                titleTextMustField = true,
                inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.emailEditTextView, blankToast) { viewModel.kycInfo.value?.email = it }
        binding.accountTypeEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_account_type"),
                titleTextMustField = true,
                editTextHintText = translate("jp_kycpage_invoiceblock_status_default"),
                forceEditTextDisable = true,
                enableWholeClick = true,
            )
        )
        // The 14 dp arrow is converted to pixels for the end image. The same size is used on every
        // picker field.
        binding.accountTypeEditTextView.setEndImage(R.drawable.ic_right, Size(DisplayUtil.dpToPx(14), DisplayUtil.dpToPx(14)))
        // Click path: clickAccountType, then accountTypeEvent, then showAccountTypeDialog. The
        // subscription is added to disposables.
        binding.accountTypeEditTextView.onViewClicked.subscribe { viewModel.clickAccountType() }.addTo(disposables)
        binding.accountNameEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_account_name"),
                titleTextMustField = true,
                editTextHintText = translate("kyc_jp_account_name_hint"),
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.accountNameEditTextView, blankToast) { viewModel.kycInfo.value?.accountName = it }
        binding.bankNameEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_bankname"),
                titleTextMustField = true,
                editTextHintText = translate("jp_kycpage_invoiceblock_status_default"),
                forceEditTextDisable = true,
                enableWholeClick = true
            )
        )
        binding.bankNameEditTextView.setEndImage(R.drawable.ic_right, Size(DisplayUtil.dpToPx(14), DisplayUtil.dpToPx(14)))
        // Click path: clickBankName, then bankEvent, then showBankDialog.
        binding.bankNameEditTextView.onViewClicked.subscribe { viewModel.clickBankName() }.addTo(disposables)
        binding.bankNameOthersEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_bankname_others"),
                titleTextMustField = false,
                editTextHintText = translate("kyc_jp_bankname_others_hint"),
                imeAction = EditorInfo.IME_ACTION_NEXT
            )
        )
        // The free-text bank name is always copied into viewModel.bankName. refreshKyc runs only
        // while isBankNameEdited is true, which showBankDialog sets when the chosen list entry has
        // isOther set.
        binding.bankNameOthersEditTextView.afterEditTextChanged.subscribe {
            viewModel.bankName = binding.bankNameOthersEditTextView.editText.text?.toString() ?: ""
            if (viewModel.isBankNameEdited) viewModel.refreshKyc()
        }.addTo(disposables)
        binding.bankNameOthersEditTextView.onEditTextFocusChanged.subscribe {
            // On blur this field is checked only while the "other bank" option is active.
            if (!it && viewModel.isBankNameEdited) binding.bankNameOthersEditTextView.validateTextField()
        }.addTo(disposables)
        // The length filter caps input at 4 characters, and the number input type brings up a
        // numeric keyboard.
        binding.bankCodeEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_bankcode"),
                titleTextMustField = true,
                editTextHintText = translate("kyc_jp_bankcode_hint"),
                editTextFilters = listOf(InputFilter.LengthFilter(4)),
                inputType = InputType.TYPE_CLASS_NUMBER,
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.bankCodeEditTextView, translate("jp_kyc_fieldrestriction_bank_wrong")) { viewModel.kycInfo.value?.bankCode = it }
        binding.branchNameEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_branchname"),
                titleTextMustField = true,
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.branchNameEditTextView, blankToast) { viewModel.kycInfo.value?.branchName = it }
        // Branch code is capped at 3 characters.
        binding.branchCodeEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_branchcode"),
                titleTextMustField = true,
                editTextHintText = translate("kyc_jp_branchcode_hint"),
                editTextFilters = listOf(InputFilter.LengthFilter(3)),
                inputType = InputType.TYPE_CLASS_NUMBER,
                imeAction = EditorInfo.IME_ACTION_NEXT,
            )
        )
        bindTextField(binding.branchCodeEditTextView, translate("jp_kyc_fieldrestriction_branch_wrong")) { viewModel.kycInfo.value?.branchCode = it }
        // Account number is capped at 7 characters. The sub-title is drawn in the error red color.
        binding.bankAccountEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("kyc_jp_banknumber"),
                titleTextMustField = true,
                editTextHintText = translate("kyc_jp_banknumber_hint1"),
                editTextFilters = listOf(InputFilter.LengthFilter(7)),
                subTitleText = translate("kyc_jp_banknumber_hint2"),
                subTitleTextColorResId = R.color.null_error_red,
                inputType = InputType.TYPE_CLASS_NUMBER
            )
        )
        bindTextField(binding.bankAccountEditTextView, translate("jp_kyc_fieldrestriction_account_wrong")) { viewModel.kycInfo.value?.bankAccount = it }
        binding.identityEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("jp_kycpage_invoiceblock_status"),
                titleTextMustField = false,
                editTextHintText = translate("jp_kycpage_invoiceblock_status_default"),
                forceEditTextDisable = true,
                enableWholeClick = true,
            )
        )
        binding.identityEditTextView.setEndImage(R.drawable.ic_right, Size(DisplayUtil.dpToPx(14), DisplayUtil.dpToPx(14)))
        // Click path: requestIdentity, then identityEvents, then showIdentityDialog.
        binding.identityEditTextView.onViewClicked.subscribe { viewModel.requestIdentity() }.addTo(disposables)
        binding.registerNumberEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("jp_kycpage_invoiceblock_number"),
                titleTextMustField = true,
            )
        )
        // The register number is kept on the view model itself, not in kycInfo.
        bindTextField(binding.registerNumberEditTextView, blankToast) { viewModel.registerNumber = it }
        binding.invoiceDateEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("jp_kycpage_invoiceblock_registerdate"),
                titleTextMustField = true,
                editTextHintText = translate("add_yourbirth"),
                forceEditTextDisable = true,
                enableWholeClick = true
            )
        )
        // Click path: requestDone, then doneEvents, then showDatePicker. The chosen date comes
        // back through dateSubject.
        binding.invoiceDateEditTextView.onViewClicked.subscribe {
            viewModel.requestDone()
        }.addTo(disposables)
        // Typing is disabled. The field only displays upload status text, and its action button
        // starts the picker.
        binding.registerDocEditTextView.setConfig(
            WaveEditTextView.Config(
                titleText = translate("jp_kycpage_invoiceblock_registerdocument"),
                titleTextMustField = true,
                subTitleText = translate("jp_kycpage_invoiceblock_registerdocument_direction"),
                subTitleTextColorResId = R.color.textview_textcolor_light,
                type = WaveEditTextView.ActionType.WithBtn(UploadStatus.NotUploadYet.textI18n),
                forceEditTextDisable = true
            )
        )
        // The field starts with the "not uploaded" text. validateUploadField treats that same text
        // as empty.
        binding.registerDocEditTextView.setTextToEditText(translate(UploadStatus.NotUploadYet.editTextI18n))
        binding.registerDocEditTextView.setActionBtnEnable(true)
        // Each action-button confirmation opens the photo picker. The picked Uri is checked and
        // then uploaded, and upload results update the field.
        binding.registerDocEditTextView.onEditTextConfirm.flatMap {
            // The picker result is turned into a Flowable with BUFFER backpressure, then back into
            // an Observable so it can join this chain.
            io.reactivex.rxjava3.core.Observable.fromPublisher(launchPhotoPicker(binding.root, ImagePickerFragment.PickPhotoConfig(null, false, true, null)).toFlowable(io.reactivex.BackpressureStrategy.BUFFER))
        }.flatMapSingle {
            when {
                // An empty Uri string marks the field as errored. Single.never emits nothing and
                // never completes, so nothing reaches onNext and the chain waits for the next tap.
                it.toString().isEmpty() -> {
                    validateUploadField(binding.registerDocEditTextView)
                    Single.never<FileResult>()
                }
                // files above 8 MB are rejected
                it.toFile().length() > 8388608 -> {
                    showToast(ToastEvent.ActionType.DialogParams(
                        0,
                        translate("jp_kycpage_invoiceblock_registerdocument_errormessage")
                    ))
                    Single.never<FileResult>()
                }
                else -> {
                    // The progress dialog is created on the first upload and reused after that.
                    if (progressDialog == null) progressDialog = CenteredDialog(requireContext())
                    progressDialog?.show()
                    // Only this branch starts a real upload. The other two branches end in
                    // Single.never.
                    Single.fromPublisher(userRepository.uploadImage(it).toFlowable())
                }
            }
        }.observeOn(AndroidSchedulers.mainThread()).doOnError {
            // Runs on each failure before retry() resubscribes to the whole chain, starting again
            // at onEditTextConfirm. A failed pick or upload therefore hides the dialog, shows a
            // toast, and later taps still work.
            progressDialog?.dismiss()
            showToast(ToastEvent.ActionType.ToastMessage(translate("toast_errortryagain")))
        }.retry().subscribeBy(
            onError = {
                progressDialog?.dismiss()
                showToast(ToastEvent.ActionType.ToastMessage(translate("toast_errortryagain")))
            },
            onNext = {
                progressDialog?.dismiss()
                viewModel.registerDocUrl = it.url.toString()
                UploadStatus.Uploaded.run {
                    // After a successful upload the field shows the success text, so the
                    // validation below sees non-placeholder text and clears the error.
                    binding.registerDocEditTextView.setTextToEditText(translate(this.editTextI18n))
                    binding.registerDocEditTextView.setActionBtnTextByI18n(this.textI18n)
                    validateUploadField(binding.registerDocEditTextView)
                }

            }
        ).addTo(disposables)
    }

    /**
     * Tying the callback to viewLifecycleOwner removes it when the view is destroyed.
     */
    private fun setupBackPressAndDate() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        dateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { date ->
            selectedDate = date
            // The pattern gives a four-digit year, then two-digit month and day, separated by
            // slashes. This string becomes registerDate and the field text.
            val dateString = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
            viewModel.registerDate = dateString
            val binding = requireBinding() as FragmentKycV2JapanBinding
            binding.invoiceDateEditTextView.setTextToEditText(dateString)
            // Clears the error state once a date is present, and also triggers refreshKyc.
            binding.invoiceDateEditTextView.validateTextField()
        }.addTo(disposables)
    }

    private fun observeViewModel() {
        // Each kycInfo emission rewrites the form for the active region, so fields reflect the
        // view model's stored values.
        viewModel.kycInfo.observe(viewLifecycleOwner) {
            when {
                isJapanRegion -> {
                    val binding = requireBinding() as FragmentKycV2JapanBinding
                    binding.nameEditTextView.setTextToEditText(it.name)
                    binding.postalEditTextView.setTextToEditText(it.postal)
                    binding.addressEditTextView.setTextToEditText(it.homeAddress)
                    binding.phoneEditTextView.setTextToEditText(it.phone)
                    binding.emailEditTextView.setTextToEditText(it.email)
                    binding.accountNameEditTextView.setTextToEditText(it.accountName)
                    binding.bankCodeEditTextView.setTextToEditText(it.bankCode)
                    binding.branchNameEditTextView.setTextToEditText(it.branchName)
                    binding.branchCodeEditTextView.setTextToEditText(it.branchCode)
                    binding.bankAccountEditTextView.setTextToEditText(it.bankAccount)
                    // Bank matching: if the stored name equals a list entry's name, that entry's
                    // label is shown. If no entry matches and the name is not empty, the list's
                    // last entry label is shown and the raw name goes into the other-bank field.
                    // An empty name leaves both fields untouched.
                    val bankList = DataSource.JapanBank().jpBankList
                    when(val bankInfo = bankList.firstOrNull { info -> info.name == it.bankName }) {
                        null -> {
                            if(it.bankName.isNotEmpty()) {
                                binding.bankNameEditTextView.setTextToEditText(bankList.last().label)
                                binding.bankNameOthersEditTextView.setTextToEditText(it.bankName)
                            }
                        }
                        else -> {
                            binding.bankNameEditTextView.setTextToEditText(bankInfo.label)
                        }
                    }
                    // Guards the index. With three options, a stored value of 2 shows the third
                    // entry's name, while 3 or more leaves the field as it is.
                    if(accountTypeOptions.size > it.accountType) {
                        binding.accountTypeEditTextView.setTextToEditText(accountTypeOptions[it.accountType].name)
                    }
                    // The invoice block is filled only when the server returned invoice info. Each
                    // sub-field's isDisabled flag makes that field read-only.
                    if (it.userInvoiceInfo != null) {
                        binding.invoiceStatusTextView.setI18nText(it.userInvoiceInfo.status.textI18n)
                        binding.invoiceStatusTextView.setTextColor(ContextCompat.getColor(requireContext(), it.userInvoiceInfo.status.textColor))
                        // The detail section is shown only for the eligible identity and hidden
                        // otherwise.
                        val isEligible = it.userInvoiceInfo.identityInfo.identity == InvoiceIdentity.UserInvoiceIdentityEligible
                        setInvoiceDetailVisible(binding, isEligible)
                        binding.identityEditTextView.setTextToEditText(translate(it.userInvoiceInfo.identityInfo.identity.displayI18n))
                        binding.identityEditTextView.setWholeClickable(!it.userInvoiceInfo.identityInfo.isDisabled)
                        binding.registerNumberEditTextView.setTextToEditText(it.userInvoiceInfo.registerNumberInfo.registerNumber)
                        binding.registerNumberEditTextView.setEditTextEnable(!it.userInvoiceInfo.registerNumberInfo.isDisabled)
                        binding.invoiceDateEditTextView.setTextToEditText(it.userInvoiceInfo.registerDateInfo.registerDate)
                        binding.invoiceDateEditTextView.setWholeClickable(!it.userInvoiceInfo.registerDateInfo.isDisabled)
                        // The document is treated as uploaded whenever its URL is not empty.
                        val uploadStatus = when(it.userInvoiceInfo.registerDocUrlInfo.registerDocUrl.isNotEmpty()) {
                            true -> UploadStatus.Uploaded
                            false -> UploadStatus.NotUploadYet
                        }
                        binding.registerDocEditTextView.setTextToEditText(translate(uploadStatus.editTextI18n))
                        binding.registerDocEditTextView.setActionBtnTextByI18n(uploadStatus.textI18n)
                        binding.registerDocEditTextView.setActionBtnEnable(!it.userInvoiceInfo.registerDocUrlInfo.isDisabled)
                        binding.registerDocSampleTextView.run {
                            setUnderlinedText(translate("jp_kycpage_invoiceblock_registerdocument_sample"))
                            // The sample link is attached again on every emission. The debounced
                            // listener guards against rapid repeated taps.
                            this.setDebouncedClickListener { viewModel.openRegisterSample() }
                        }
                    }
                }
                // The bank list is read from an asset JSON file and parsed with Gson. The entry
                // whose code matches the stored bankCode supplies the label shown. This only runs
                // when the host activity is a BaseRadioActivity.
                isDefaultRegion -> {
                    val binding = requireBinding() as FragmentKycV2Binding
                    val activity = requireActivity()
                    if (activity is BaseRadioActivity) {
                        val bankList = gson.fromJson<MutableList<OptionInfo>>(
                            activity.readAssetText(DataSource.TaiwanBankJson().fileName),
                            object : TypeToken<List<OptionInfo>>() {}.type
                        )
                        bankList.firstOrNull { info -> info.code == it.bankCode }?.let { info ->
                            binding.bankCodeEditText.setText(info.label)
                        }
                    }
                }
            }
        }
        // Each event is handled inside consume, with the payload as receiver, so showToast gets
        // the toast action.
        viewModel.toastEvents.observe(viewLifecycleOwner) {
            it.consume {
                showToast(this)
            }
        }
        viewModel.accountTypeEvent.observe(viewLifecycleOwner) {
            it.consume {
                showAccountTypeDialog()
            }
        }

        viewModel.bankEvent.observe(viewLifecycleOwner) {
            it.consume {
                showBankDialog()
            }
        }
        viewModel.identityEvents.observe(viewLifecycleOwner) {
            it.consume {
                showIdentityDialog()
            }
        }

        // The consumed Boolean directly enables or disables submit.
        viewModel.submittableEvents.observe(viewLifecycleOwner) {
            it.consume {
                setSubmitEnabled(this)
            }
        }
        // On completion the host pops this screen and reloads it.
        viewModel.completeEvents.observe(viewLifecycleOwner) {
            it.consume {
                mainTabView.popAndReload<KycFragment>()
            }
        }

        // These events are only observed on the Japan path, because their handlers use Japan-only
        // views or flows.
        if (isJapanRegion) {
            viewModel.photoEvents.observe(viewLifecycleOwner) { liveDataEvent ->
                liveDataEvent.consume {
                    UriUtils.openInCustomTab(this, requireContext())
                }
            }
            viewModel.registerEvents.observe(viewLifecycleOwner) {
                it.consume {
                    mainTabView.popAndReload<KycFragment>()
                }
            }
            viewModel.doneEvents.observe(viewLifecycleOwner) {
                it.consume {
                    showDatePicker()
                }
            }
        }
    }

    /**
     * Returns early while a previous dialog is still added, so repeated taps don't stack dialogs.
     */
    internal fun showAccountTypeDialog() {
        accountTypeDialog?.run {
            if (isAdded) return
        }
        // Dropping entries with empty names hides the index-0 slot, but positions are still looked
        // up against the full list below.
        val accountDisplays = accountTypeOptions.filter { i -> i.name.isNotEmpty() }
        accountTypeDialog = BankSelectDialog.newInstance(DataSource.AccountType(accountDisplays))

        // When the selection stream completes, the field is validated so it shows the blank error
        // if nothing was chosen.
        requireNotNull(accountTypeDialog)
            .showForSelection(childFragmentManager)
            .doOnComplete {
                val binding = requireBinding() as FragmentKycV2JapanBinding
                binding.accountTypeEditTextView.validateTextField()
            }
            .subscribe { info ->
                val removed = info.name
                val binding = requireBinding() as FragmentKycV2JapanBinding
                binding.accountTypeEditTextView.setTextToEditText(info.label)
                // The chosen name is mapped back to its index in the full list. For example,
                // picking the "others" entry gives index 2, and the observer later shows
                // accountTypeOptions[2].
                val value = (accountTypeOptions.map { it.name }).indexOf(removed)
                viewModel.kycInfo.value?.accountType = value
                dismissAccountTypeDialog()
            }.addTo(disposables)
    }

    internal fun showBankDialog() {
        bankDialog?.run {
            if (isAdded) return
        }
        // Japan uses the built-in bank list. Every other region uses the list read from the Taiwan
        // bank JSON asset.
        bankDialog = if (isJapanRegion) {
            BankSelectDialog.newInstance(DataSource.JapanBank())
        } else {
            BankSelectDialog.newInstance(DataSource.TaiwanBankJson())
        }

        requireNotNull(bankDialog)
            .showForSelection(childFragmentManager)
            .doOnComplete {
                // Only the Japan bank field is validated when the dialog's stream completes.
                when {
                    this.isJapanRegion -> {
                        (requireBinding() as FragmentKycV2JapanBinding).bankNameEditTextView.validateTextField()
                    }
                    else -> {
                    }
                }
            }
            .subscribe { info ->
                when {
                    isJapanRegion -> {
                        val binding = requireBinding() as FragmentKycV2JapanBinding
                        binding.bankNameEditTextView.setTextToEditText(info.label)
                        // Records whether the "other" entry was chosen. This flag controls whether
                        // the free-text bank field feeds kycInfo.
                        viewModel.isBankNameEdited = info.isOther
                        viewModel.kycInfo.value?.also { userinfo ->
                            val bankName = when(info.isOther) {
                                true -> {
                                    binding.bankNameOthersEditTextView.validateTextField()
                                    viewModel.bankName
                                }
                                false -> {
                                    binding.bankNameOthersEditTextView.state = WaveEditTextView.ViewState.Recover()
                                    info.name
                                }
                            }
                            userinfo.bankName = bankName
                        }
                    }
                    isDefaultRegion -> {
                        val binding = requireBinding() as FragmentKycV2Binding
                        // The label is shown in the field, while kycInfo keeps the bank's code.
                        binding.bankCodeEditText.text = SpannableStringBuilder(info.label)
                        binding.bankCodeInputLayout.setHint(translate("kycpage_blocktitle_bankcode"))
                        viewModel.kycInfo.value?.bankCode = info.code
                        viewModel.refreshKyc()
                    }
                }
                // Runs for both regions after a selection, so the reference is cleared for the
                // next open.
                dismissBankDialog()
            }.addTo(disposables)
    }

    /**
     * Same open-once guard as the other pickers. Only identity options with non-empty names are
     * listed.
     */
    internal fun showIdentityDialog() {
        identityDialog?.run { if (isAdded) return }
        val invoiceTypes = mutableListOf<OptionInfo>()
        identityOptions.forEach {
            if(it.name.isNotEmpty()) {
                invoiceTypes.add(it)
            }
        }

        identityDialog = BankSelectDialog.newInstance(
            DataSource.InvoiceType(invoiceTypes)
        )

        requireNotNull(identityDialog)
            .showForSelection(childFragmentManager)
            .doOnComplete { viewModel.refreshKyc() }
            .subscribe { info ->
                val japanBinding = run {
                    val binding = requireBinding() as FragmentKycV2JapanBinding
                    binding.identityEditTextView.setTextToEditText(info.label)
                    binding
                }
                // The chosen name is turned into its position in identityOptions, and parse turns
                // that position into a constant. If parse returns null, only the label changes and
                // viewModel.identity keeps its old value.
                val identityValue = identityOptions.map { it.name }.indexOf(info.name)
                InvoiceIdentity.parse(identityValue)?.run {
                    // Choosing the eligible identity shows the invoice details. Any other identity
                    // hides them.
                    setInvoiceDetailVisible(japanBinding, this == InvoiceIdentity.UserInvoiceIdentityEligible)
                    viewModel.identity = this
                }
                dismissIdentityDialog()
            }.addTo(disposables)
    }

    /**
     * Exactly four characters after trimming the ends clears the error, so " 1234 " passes. "123"
     * or "12345" shows the branch error message.
     */
    private fun validateBankCode(binding: FragmentKycV2Binding) {
        val trimText = binding.branchCodeEditText.text?.trim() ?: SpannableStringBuilder("")
        when(trimText.length) {
            4 -> {
                binding.branchCodeInputLayout.setError("")
            }
            else -> {
                binding.branchCodeInputLayout.setError(branchWrongMessage)
            }
        }
    }

    /**
     * The binding parameter is not used. Every call simply asks the view model to recompute.
     */
    private fun refreshViewModel(binding: FragmentKycV2Binding) {
        viewModel.refreshKyc()
    }

    /**
     * Requires onCreateView to have run, since submitBtn is lateinit.
     */
    internal fun setSubmitEnabled(enable: Boolean) {
        submitBtn.run {
            this.setEnabled(enable)
        }
    }

    /**
     * Two subscriptions per field: every text change runs the setter and then refreshKyc, and
     * losing focus validates the field with alertText.
     */
    private fun bindTextField(view: WaveEditTextView, alertText: String, bindKyc: (String)->Unit) {
        view.afterEditTextChanged.subscribe {
            bindKyc(it)
            viewModel.refreshKyc()
        }.addTo(disposables)
        view.onEditTextFocusChanged.subscribe {
            when(it) {
                true -> {}
                false -> {
                    view.validateTextField(alertText)
                }
            }
        }.addTo(disposables)
    }

    /**
     * A member extension, so it can use blankToast as the default message and reach viewModel.
     * Null or empty text gives an Error state, anything else gives Recover, and refreshKyc always
     * runs afterwards.
     */
    fun WaveEditTextView.validateTextField(alertText: String = blankToast) {
        val userInput = this.editText.text
        val viewState = when(userInput == null || userInput.isEmpty()) {
            true -> WaveEditTextView.ViewState.Error(alertText)
            false -> WaveEditTextView.ViewState.Recover()
        }
        this.state = viewState
        viewModel.refreshKyc()
    }

    /**
     * The field holds status text instead of user input, so the "not uploaded" text counts as
     * empty along with real emptiness.
     */
    private fun validateUploadField(view: WaveEditTextView) {
        val userInput = view.editText.text ?: ""
        val hint = translate(UploadStatus.NotUploadYet.editTextI18n)
        val viewState = when(
            userInput.isEmpty() || view.editText.text.toString() == hint) {
            true -> WaveEditTextView.ViewState.Error(blankToast)
            false -> WaveEditTextView.ViewState.Recover()
        }
        view.state = viewState
        viewModel.refreshKyc()
    }

    private fun setInvoiceDetailVisible(binding: FragmentKycV2JapanBinding, isEligible: Boolean) {
        binding.invoiceDetailLL.visibility = if (isEligible) View.VISIBLE else View.GONE
    }

    /**
     * Nulling the reference after dismissing lets the isAdded guard in showAccountTypeDialog build
     * a fresh dialog next time. The other dismiss helpers follow the same pattern.
     */
    private fun dismissAccountTypeDialog() {
        accountTypeDialog?.dismiss()
        accountTypeDialog = null
    }

    private fun dismissBankDialog() {
        bankDialog?.dismiss()
        bankDialog = null
    }

    private fun dismissIdentityDialog() {
        identityDialog?.dismiss()
        identityDialog = null
    }

    /**
     * Delegates to ShowDatePickerAction, called once with Unit.
     */
    private fun showDatePicker() = ShowDatePickerAction(this)(Unit)

    private fun closePickerDialog() {
        pickerDialog?.dismiss()
        pickerDialog = null
    }

    /**
     * Picks the toolbar from whichever binding the active region uses. It returns null when
     * neither region applies.
     */
    private fun getToolbar(): Toolbar? {
        return when {
            isJapanRegion -> {
                val binding = requireBinding() as FragmentKycV2JapanBinding
                binding.toolbar
            }
            isDefaultRegion -> {
                val binding = requireBinding() as FragmentKycV2Binding
                binding.toolbar
            }
            else -> {
                null
            }
        }
    }

    /**
     * requireContext throws when the fragment is not attached, so this, and every lazy translation
     * built on it, must only run while attached.
     */
    internal fun translate(key: String): String {
        val context = requireContext()
        return getLocalizedString(context, key)
    }

    /**
     * textI18n is the action-button label key and editTextI18n is the field text key. Both are
     * translation keys, passed to translate or setActionBtnTextByI18n.
     */
    enum class UploadStatus(val textI18n: String, val editTextI18n: String) {
        NotUploadYet(
            textI18n = "jp_kycpage_invoiceblock_registerdocument_upload",
            editTextI18n = "jp_kycpage_invoiceblock_registerdocument_noupload"
        ),
        Uploaded(
            textI18n = "jp_kycpage_invoiceblock_registerdocument_change",
            editTextI18n = "jp_kycpage_invoiceblock_registerdocument_uploadsuccess"
        )
    }

}
