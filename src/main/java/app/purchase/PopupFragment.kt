/*
 * Shows a dialog whose scrolling page gets a localized title and body and closes when its image is
 * tapped. onCreateView stores the inflated binding in the inherited binding property, and
 * onViewCreated, which runs after it, reads that property back to fill the views.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bindingadapters.setDebouncedClickListener
import app.ui.binding.ScrollPageBinding
import app.util.setLocalizedText
import com.privolor.waveradio.BaseDialogFragment

class PopupFragment : BaseDialogFragment() {
  private var cancelable: Boolean = false
  private val defaultWidth = -1
  private val defaultHeight = -1

  override fun getWidth(): Int
    = defaultWidth

  override fun getHeight(): Int
    = defaultHeight

  override val shouldUseNoLimitsLayout: Boolean
    get() = cancelable

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val binding = ScrollPageBinding.inflate(inflater, container, false)
    this.binding = binding
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The cast holds only because onCreateView stored a ScrollPageBinding here; any other binding
    // type would throw.
    val binding = binding as ScrollPageBinding
    binding.textView.setLocalizedText("jp_charge_tokusyouhou_popup_title")
    binding.recyclerViewFooter.setLocalizedText("jp_charge_tokusyouhou_popup_content")
    binding.imageView.setDebouncedClickListener { dismiss() }

  }
  companion object {
    /**
     * Each read builds a new PopupFragment instance.
     */
    val singleton: PopupFragment
      get() = PopupFragment()
  }
}
