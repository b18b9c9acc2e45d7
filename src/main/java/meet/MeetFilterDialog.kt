/*
 * Shows a full-screen filter dialog with three selectable buttons, a distance slider and an
 * age-range slider. All of these start from the activity-scoped MeetViewModel, which is written
 * back only when previousButton is pressed. onCreateView hands the binding to the base class, and
 * later code reads it back through getTypedBinding, so filterButtons must not be read before
 * setBinding runs. For users whose streamer region is Japan, the button row is hidden, the play
 * button is forced selected and both sliders get higher minimums. The slider listeners only
 * refresh the labels.
 */
package meet

import app.analytics2.FirebaseEventLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.PlayerBinding2
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.maintab.meet.MeetViewModel
import com.privolor.waveradio.util.customview.WaveButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.util.getUserModel
import app.util.setFormattedText

class MeetFilterDialog : BaseDialogFragment() {

    /**
     * Scoped to the hosting activity, so applied values outlive this dialog and are restored the
     * next time it opens.
     */
    private val meetViewModel : MeetViewModel by activityViewModel()

    /**
     * List order defines the filter index that is saved to and restored from the ViewModel:
     * playButton is 0, shuffleButton 1, nextButton 2.
     */
    private val filterButtons by lazy {
        val binding = getTypedBinding() as PlayerBinding2
        listOf<WaveButton>(binding.playButton, binding.shuffleButton, binding.nextButton)
    }

    private val eventTracker: FirebaseEventLogger by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PlayerBinding2.inflate(inflater, container,false)
        setBinding(binding)
        return binding.root
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    init { cancelOnTouchOutside = false }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventTracker.logAnalyticEvent(MeetPositionEvent)

        val binding = getTypedBinding() as PlayerBinding2

        // Restores the saved selection first; the Japan branch overrides it right away. An index
        // outside 0..2, such as -1, leaves every button unselected.
        selectFilterButton(meetViewModel.selectedFilterIndex)
        if (getUserModel()?.user?.isStreamerRegionAtJapan() == true) {
            binding.controlsLayout.visibility = View.GONE
            // The hidden buttons get no click listeners, so for this region applying the filter
            // always sends index 0.
            selectFilterButton(filterButtons.indexOf(binding.playButton))
        } else {
            binding.controlsLayout.visibility = View.VISIBLE
            // Each click selects only the tapped button, so at most one button stays selected.
            filterButtons.forEachIndexed { index, it ->
                it.setOnClickListener {
                    selectFilterButton(index)
                }
            }
        }
        // Setup Distance Slider
        binding.progressSlider.apply {
            valueFrom = if (getUserModel()?.user?.isStreamerRegionAtJapan() == true) 5F else 1F
            setValues(meetViewModel.maxDistance.toFloat())
            // 160 is the open-ended top value and shows as 160+; for example, 80 shows as 80.
            val distanceText = if (meetViewModel.maxDistance == 160) "160+" else meetViewModel.maxDistance.toString()
            binding.distanceTextView.setFormattedText("meet_filter_distance_max", distanceText)
        }

        // Setup Age Range Slider
        binding.seekSlider.apply {
            valueFrom = if (getUserModel()?.user?.isStreamerRegionAtJapan() == true) 18F else 1F
            // Both thumbs are raised to at least valueFrom, so for Japan a stored range of 10..30
            // becomes 18..30.
            setValues(maxOf(meetViewModel.ageRange.first.toFloat(), valueFrom), maxOf(meetViewModel.ageRange.last.toFloat(), valueFrom))
            // Reads the slider's values after that adjustment, not the ViewModel's, so the label
            // matches the thumbs.
            val toAgeText = if (values[1].toInt() == 100) "100+" else values[1].toInt().toString()
            binding.ageTextView.setFormattedText("meet_filter_age_range", values[0].toInt().toString(), toAgeText)
        }

        binding.closeButton.setOnClickListener { dismiss() }

        // Handle Distance Slider
        binding.progressSlider.addOnChangeListener { _, value, _ ->
            val distance = value.toInt()
            val distanceText = if (distance == 160) "160+" else distance.toString()
            // Live updates use the same string key as the initial label set above.
            binding.distanceTextView.setFormattedText("meet_filter_distance_max", distanceText)
        }

        // Handle Age Range Slider
        binding.seekSlider.addOnChangeListener { slider, _, _ ->
            val toAge = slider.values[1].toInt()
            // Both ends are read again from the slider on every change, because the listener's
            // value argument covers only the thumb that moved.
            val ageRangeText = if (toAge == 100) "100+" else toAge.toString()
            binding.ageTextView.setFormattedText("meet_filter_age_range", slider.values[0].toInt().toString(), ageRangeText)
        }

        // Sends the selected index (indexOfFirst gives -1 when nothing is selected), the distance
        // as an Int and an IntRange built from both age thumbs.
        binding.previousButton.setOnClickListener {
            // Update ViewModel with selected values
            meetViewModel.applyFilter(
                filterButtons.indexOfFirst { it.isSelected },
                binding.progressSlider.values[0].toInt(),
                binding.seekSlider.values[0].toInt()..binding.seekSlider.values[1].toInt()
            )
            // Close the dialog
            dismiss()
        }

    }

    /**
     * Selects the button at index and clears the rest; an index with no matching button clears
     * them all.
     */
    private fun selectFilterButton(index: Int) {
        filterButtons.forEachIndexed { i, button ->
            button.isSelected = (i == index)
        }
    }
}
