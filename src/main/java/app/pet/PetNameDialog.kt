/*
 * Shows a fixed-size, non-cancelable dialog for naming a pet and choosing its gender. It reads a
 * PetDto and a starting name from its arguments, which newInstance stores. bindViews sets up the
 * text field, the keyboard listener and the gender list, and initObservers applies the view
 * model's LiveData results back to those views. Typed names are debounced and sent to
 * updateNickname, whose nicknameResult enables or disables the action button. Confirming opens a
 * ChoiceDialog before the name is saved, and tapping a gender saves it. The keyboard listener
 * registered in bindViews is released in onDismiss.
 */
package app.pet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.KeyboardHelper
import app.display.DisplayUtil
import app.ui.recommend.MaxLengthFilter
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar as ListenerHandle
import app.report.ChoiceDialog
import app.ui.binding.SearchPanelBinding
import app.util.getLocalizedString
import app.util.setLocalizedText
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.pet.child.home.PetGenderItem
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class PetNameDialog : BaseDialogFragment() {

    private val viewModel: PetNameViewModel by viewModel()

    /**
     * Built lazily because its click handler casts binding to SearchPanelBinding, which holds only
     * after onCreateView. A gender tap hides the keyboard and then saves only the gender.
     */
    private val genderAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(PetGenderItemType {
                KeyboardHelper.hideKeyboard((binding as SearchPanelBinding).inputView)
                viewModel.savePetName(gender = it)
            })
        )
    }

    /**
     * Assigned only at the end of bindViews, after a PetDto argument is found, so reading it
     * earlier throws UninitializedPropertyAccessException. It is kept in step with the adapter's
     * items so that genderChanges can rebuild the selection from it.
     */
    lateinit var genderList: List<PetGenderItem>
    private var callbackRegistration: ListenerHandle? = null

    /**
     * Takes a fixed share of the first value returned by getScreenSize(); for example 1080 × 0.85
     * = 918.
     */
    override fun getWidth(): Int {
        return (DisplayUtil.getScreenSize().first * WIDTH_PERCENTAGE).toInt()
    }

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun shouldUseNoLimitsLayout(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchPanelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setDimAmount(DIM_AMOUNT)
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps do not close the dialog; the icon click is the dismiss
        // path in this code.
        isCancelable = false
        (binding as SearchPanelBinding).apply {
            // A touch anywhere except inputView hides the keyboard. Returning false leaves the
            // touch unconsumed, so the touched views still get it.
            dialog?.window?.decorView?.setOnTouchListener { v, _ ->
                if (v != inputView) {
                    KeyboardHelper.hideKeyboard(v)
                }
                false
            }

            bindViews()
            initObservers()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is registered against the activity, so it is released here to stop it from
        // outliving the dialog and its binding.
        callbackRegistration?.unregister()
        callbackRegistration = null
        super.onDismiss(dialog)
    }

    private fun SearchPanelBinding.bindViews() {
        // Clears the field's focus whenever the keyboard closes, however it was closed.
        callbackRegistration = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen ->
            if (!isOpen) inputView.editText.clearFocus()
        }

        icon.setOnClickListener {
            dismiss()
        }
        tvTitle.setLocalizedText("pet_rename_title")
        tvContent.setLocalizedText("pet_rename_subtitle")
        tvGenderTitle.setLocalizedText("my_profileeditpage_subtitle_gender")
        with(list) {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            val layoutManager = FlexboxLayoutManager(requireContext()).apply {
                //设置主轴排列方式
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                alignItems = AlignItems.STRETCH
                justifyContent = JustifyContent.FLEX_START
            }
            setLayoutManager(layoutManager)
            adapter = genderAdapter
        }

        // Without a PetDto argument the method stops here, so the field config, input handlers and
        // gender list are never set up.
        val intent = getPetArgument() ?: return
        inputView.setConfig(
            WaveEditTextView.Config(
                type = WaveEditTextView.ActionType.WithBtn("pet_rename_yours"),
                actionBtnColorRes = 2131099728,
                editTextFilters = listOf(MaxLengthFilter(20)),
                editTextHintColorResId = 2131099764,
                editTextHintText = requireContext().getLocalizedString("my_profileeditpage_hint_nickname"),
            )
        )

        inputView.editText.setText(getNameArgument())
        // Editing is allowed only while the pet has no name. For example, a name of "Momo"
        // disables the field, hides the action button and skips the debounce subscription.
        val enable = intent.name.isEmpty()
        inputView.editText.isEnabled = enable
        inputView.setActionBtnIsVisible(enable)
        if (enable) {
            // Check the name only after typing has paused for 750ms.
            inputView.afterEditTextChanged
                .debounce(750, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Empty text, or text equal to the starting name, disables the button without
                    // asking the view model. Any other text gets its answer later through
                    // nicknameResult.
                    if (it.isEmpty() || it == getNameArgument()) {
                        inputView.setActionBtnEnable(false)
                    } else {
                        viewModel.updateNickname(it)
                    }
                }
                .addTo(disposables)
        }
        // Subscribed even when editing is disabled. Only FirstChoice from the ChoiceDialog saves
        // the confirmed text, and the inner subscription shares the same disposables.
        inputView.onEditTextConfirm
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                ChoiceDialog().showForResult(
                    childFragmentManager
                ).subscribeBy { choice ->
                    when (choice) {
                        ChoiceDialog.Choice.FirstChoice -> {
                            viewModel.savePetName(name = it)
                        }
                        else -> {}
                    }
                }.addTo(disposables)
            }
            .addTo(disposables)

        // Gender choices without UNKNOWN, in index order
        PetDto.PetGender.values()
            .filter { it != PetDto.PetGender.UNKNOWN }
            .sortedBy { it.index }
            .map { PetGenderItem(it, it == intent.gender) }
            .also {
                // An item is marked selected only when its gender matches the pet's current
                // gender.
                genderAdapter.setItems(it, false)
                genderList = it
            }
    }

    private fun SearchPanelBinding.initObservers() {
        // The Boolean enables the action button and chooses between the Recover and Error states.
        // The text is a key that is localized before it is shown.
        viewModel.nicknameResult.observe(viewLifecycleOwner) { (isGood, text) ->
            inputView.setActionBtnEnable(isGood)
            inputView.state = (
                if (isGood) {
                    WaveEditTextView.ViewState.Recover(
                        requireContext().getLocalizedString(text)
                    )
                } else {
                    WaveEditTextView.ViewState.Error(
                        requireContext().getLocalizedString(text)
                    )
                }
            )
        }

        viewModel.nicknameChanged.observe(viewLifecycleOwner) { event ->
            event.consume {
                inputView.editText.isEnabled = false
                inputView.setActionBtnEnable(false)
                inputView.setActionBtnIsVisible(false)
            }
        }

        viewModel.genderChanges.observe(viewLifecycleOwner) { event ->
            event.consume {
                // Rebuilds the list with only the event's gender selected. For example, [A
                // selected, B] with event B becomes [A, B selected].
                genderList.map { info ->
                    PetGenderItem(info.gender, info.gender == this)
                }.also {
                    genderAdapter.setItems(it, false)
                    genderList = it
                }
            }
        }
    }

    private fun getPetArgument() = arguments?.getParcelable<PetDto>(BUNDLE_KEY)
    /**
     * Falls back to "" when no name argument was stored.
     */
    private fun getNameArgument() = arguments?.getString(BUNDLE_KEY_NAME)?:""

    companion object {
        private const val DIM_AMOUNT = 0.85f
        private const val WIDTH_PERCENTAGE = 0.85f
        private const val BUNDLE_KEY = "bundle_key_pet_dto"
        private const val BUNDLE_KEY_NAME = "bundle_key_pet_name"

        /**
         * The name becomes the field's starting text and the value that typed text is compared
         * against.
         */
        fun newInstance(
            dto: PetDto,
            name: String
        ) = PetNameDialog().apply {
            arguments = Bundle().apply {
                putParcelable(BUNDLE_KEY, dto)
                putString(BUNDLE_KEY_NAME, name)
            }
        }
    }
}
