/*
 * Builds a dialog with a title, one radio button per configured item, a cancel button and an OK
 * button, and reports OK clicks as events. A subclass supplies the texts through getConfig and
 * subscribes to getEvents after calling super.onViewCreated. Checking a button enables OK and
 * records its index, OK emits that index, and dismissal completes the event stream.
 */
package com.privolor.waveradio.util.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import databinding.RadioBtnItemsBinding
import app.display.DisplayUtil
import kotlinx.parcelize.Parcelize
import io.reactivex.subjects.PublishSubject

abstract class RadioBtnItemsDialogFragment : BaseDialogFragment() {

  private var backHandled = false
  private val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
  private val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
  private val events = PublishSubject.create<Event>()
  /**
   * Starts at 0, but OK stays disabled until a button is checked, so this value is never sent
   * before a real choice.
   */
  private var selectedIndex: Int = 0

  companion object {

    @Parcelize
    data class Config(
      val title: String,
      val items: List<String>,
      val okButtonText: String,
    ) : Parcelable
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val binding = RadioBtnItemsBinding.inflate(inflater, container, false)
    setBinding(binding)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val binding = getTypedBinding<RadioBtnItemsBinding>()
    val config = getConfig()
    bindView(binding, config)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Completing events ends any chain a subclass built on getEvents, so nothing more arrives
    // after the dialog closes by cancel or otherwise.
    events.onComplete()
  }

  override fun getWidth(): Int {
    return matchParent
  }

  override fun getHeight(): Int {
    return wrapContent
  }

  override fun shouldUseNoLimitsLayout(): Boolean {
    return backHandled
  }

  override fun isCancelable(): Boolean {
    return false
  }

  abstract fun getConfig(): Config

  private fun bindView(binding: RadioBtnItemsBinding, config: Config) {
    binding.okButton.isEnabled = false
    binding.titleText.text = config.title
    // Each radio button's id is its item index
    config.items.forEachIndexed { index, item ->
      binding.radioGroup.addView(createRadioButton(index, item))
    }
    // checkedId equals the item index because createRadioButton sets each id to it. For example,
    // checking the second item stores 1.
    binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
      onRadioChecked(binding, group, checkedId)
    }
    binding.cancelButton.setOnClickListener { onCancelClicked(it) }
    binding.okButton.text = config.okButtonText
    binding.okButton.setOnClickListener { onOkClicked(it) }
  }

  private fun onRadioChecked(
    binding: RadioBtnItemsBinding,
    group: RadioGroup,
    checkedId: Int,
  ) {
    binding.okButton.isEnabled = true
    selectedIndex = checkedId
  }

  private fun onCancelClicked(view: View) {
    dismiss()
  }

  private fun onOkClicked(view: View) {
    // Only the index is sent, and the subclass maps it to a value using its own item order.
    events.onNext(Event.OnOkButtonClicked(selectedIndex))
  }

  private fun createRadioButton(
    id: Int,
    text: String,
  ): RadioButton {
    return RadioButton(context)
      .apply {
        setId(id)
        setButtonDrawable(R.drawable.radio_btn)
        setTextColor(ContextCompat.getColor(requireContext(), R.color.recording_menu_radio_btn))
        setText(text)
        setPadding(
          DisplayUtil.dpToPx(16),
          DisplayUtil.dpToPx(13),
          DisplayUtil.dpToPx(16),
          DisplayUtil.dpToPx(13),
        )
      }
  }

  /**
   * Returns the subject itself, so subclasses subscribe to the same stream that onOkClicked feeds
   * and onDismiss completes.
   */
  protected fun getEvents(): PublishSubject<Event> {
    return events
  }

  /**
   * The private constructor allows only classes nested here to extend Event.
   */
  abstract class Event private constructor() {

    data class OnOkButtonClicked(val index: Int) : Event()
  }
}
