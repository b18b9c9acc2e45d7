/*
 * A two-button dialog that reports which option the user picked through an Rx subject. A caller
 * calls showForResult, which shows the fragment and returns the subject. Each button click emits
 * its Choice and then dismisses the dialog, and onDismiss completes the subject, so subscribers
 * see the pick followed by completion. Because a PublishSubject does not replay, the caller has to
 * subscribe right after showForResult returns or it misses the value.
 */
package app.report

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.bindingadapters.TagUtils
import app.display.DisplayUtil
import app.ui.binding.DialogChoiceBinding
import com.privolor.waveradio.BaseDialogFragment
import io.reactivex.subjects.PublishSubject

class ChoiceDialog : BaseDialogFragment() {
    private var allowDismiss = false

    override fun shouldUseNoLimitsLayout(): Boolean {
        return allowDismiss
    }


    /**
     * The two outcomes are singleton objects, so subscribers can match them with a plain when on
     * identity and no data is carried.
     */
    sealed class Choice {
        object FirstChoice : Choice()
        object SecondChoice : Choice()
    }

    // 80% of the screen width, measured once when the dialog is created
    override fun getWidth(): Int = DisplayUtil.screenSize.first.times(0.8f).toInt()

    override fun getHeight(): Int
        = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Each dialog instance has its own subject. Once onDismiss completes it, later onNext calls
     * reach no one, so an instance delivers results only for the one showing.
     */
    private val resultSubject: PublishSubject<Choice> = PublishSubject.create()

    fun showForResult(
        fragmentManager: FragmentManager
    ): PublishSubject<Choice> {
        // show commits the fragment transaction asynchronously, so the subject is handed back
        // before the view exists and before any click can emit.
        show(fragmentManager, TagUtils.getLogTag(this))
        return resultSubject
    }

    /**
     * Together with disabling cancel on outside touch in onCreate, this leaves the two buttons as
     * the intended way to close the dialog.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogChoiceBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    /**
     * Completion happens on every dismissal, whatever caused it. If the dialog is dismissed
     * without a button click, subscribers get completion with no Choice.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resultSubject.onComplete()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = typedBinding as DialogChoiceBinding
        binding.firstChoice.setOnClickListener {
            resultSubject.onNext(Choice.FirstChoice)
            dismiss()
        }

        // The layout's text is copied into a SpannableString and underlined from index 0 to its
        // full length with flags 0. The second option then reads as a link, while the first keeps
        // its normal look.
        val string = SpannableString(binding.secondChoice.text)
        string.setSpan(UnderlineSpan(), 0, string.length, 0)
        binding.secondChoice.text = string
        binding.secondChoice.setOnClickListener {
            resultSubject.onNext(Choice.SecondChoice)
            dismiss()
        }
    }
}
