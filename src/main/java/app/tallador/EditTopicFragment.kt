/*
 * Lets the user edit a live topic through the activity-scoped PushStreamViewModel. The topic from
 * the arguments seeds the view model's topicInput, and an observer copies that value into the edit
 * field. Save and recommend taps pass the field's text back to the same view model. The screen
 * closes from the toolbar, which first puts the original topic back, or when a topicSaved event's
 * dismiss listener runs. A text-change subscription keeps the save button and the length counter
 * in step with the field.
 */
package app.tallador

import app.bindingadapters.FragmentActivityProvider
import app.bindingadapters.KeyboardHelper
import app.bindingadapters.setDebouncedClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import app.analytics2.TallaDorSuggestEvent
import io.reactivex.rxkotlin.addTo
import app.chat.FragmentHost
import app.ui.binding.FragmentEditTopicBinding
import app.BaseFragment
import app.util.getLocalizedString
import app.util.removeNewlines
import app.util.throttleClicks
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class EditTopicFragment : BaseFragment() {

  private val mainTabView by FragmentActivityProvider<FragmentHost>(this)

  private val topicSource = TallaDorSuggestEvent.TopicType.EditTopic

  /**
   * Read once on first access, so later changes to the arguments are not seen here.
   */
  private val topic by lazy {
    Args.getTopicArg(requireArguments())
  }

  private val viewModel: PushStreamViewModel by activityViewModel()

  companion object Args {
    fun newInstance(topic: String): EditTopicFragment {
      val fragment = EditTopicFragment()
      fragment.arguments = bundleOf(
        Extra.TOPIC_ARG to topic
      )
      return fragment
    }

    // Gives an empty string when the key is absent, so topic is never null.
    fun getTopicArg(arg: Bundle): String = arg.getString(Extra.TOPIC_ARG, "")

    private object Extra {
      const val TOPIC_ARG = "bundle_topic"
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return FragmentEditTopicBinding.inflate(inflater, container, false).run {
      // Stores the binding so onViewCreated can get it back through requireBinding.
      setViewBinding(this)
      root
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(requireBinding() as FragmentEditTopicBinding) {
      toolbar.title = requireContext().getLocalizedString("live_topic_editpage")
      toolbar.setNavigationOnClickListener {
        // Restore the original topic before leaving without saving
        viewModel.topicInput.value = topic
        KeyboardHelper.hideKeyboard(it)
        mainTabView.onBackPressed()
      }
      saveBtn.setDebouncedClickListener {
        // Newlines are stripped before saving, so pasted multi-line text becomes a single line.
        viewModel.saveTopic(inputLayout.inputEdit.text.toString().removeNewlines())
      }
      inputLayout.root.isClickable = true
      inputLayout.titleText.apply {
        setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        textSize = 20f
      }
      inputLayout.inputEdit.apply {
        // The topicInput observer below copies this value into the field.
        viewModel.topicInput.value = topic
        textSize = 24f
      }

      inputLayout.recommendTopicTextView.throttleClicks().subscribe {
        viewModel.recommendTopic(inputLayout.inputEdit.text.toString(), topicSource)
      }.addTo(disposables)

      viewModel.logTopicEvent(TallaDorSuggestEvent.TopicAction.Impression, topicSource)
      viewModel.topicInput.observe(viewLifecycleOwner) { text ->
        inputLayout.inputEdit.apply {
          setText(text)
          // Puts the cursor after the last character, so typing continues at the end of the
          // restored text.
          setSelection(length())
        }
      }
      // Closing waits for the event's dismiss listener, not for the event itself.
      viewModel.topicSaved.observe(viewLifecycleOwner) { event ->
        event.attachDismissListener {
          KeyboardHelper.hideKeyboard(root)
          mainTabView.onBackPressed()
        }
      }
      inputLayout.inputEdit.afterTextChangeEvents().subscribe { event ->
        val length = event.editable.toString().length
        // Save needs at least one character; 25 characters still leaves it enabled, with the
        // counter showing "(25/20)".
        saveBtn.isEnabled = length > 0
        inputLayout.countText.apply {
          setTextColor(
            ResourcesCompat.getColor(
              resources,
              if (length > 20) R.color.color_eb455f else R.color.white,
              null
            )
          )
          text = "($length/20)"
        }
        // Each change that leaves the field empty calls onTopicCleared again.
        if (length == 0) viewModel.onTopicCleared()
      }.addTo(disposables)
    }
  }
}
