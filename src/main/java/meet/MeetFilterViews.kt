package meet

import app.ui.binding.PlayerBinding2
import com.privolor.waveradio.maintab.meet.MeetViewModel

// The names MeetFilterDialog gives the views of its layout: three gender buttons, the distance and age sliders.
internal val PlayerBinding2.playButton get() = firstSliderButton
internal val PlayerBinding2.shuffleButton get() = secondSliderButton
internal val PlayerBinding2.nextButton get() = actionButton
internal val PlayerBinding2.controlsLayout get() = actionLayout
internal val PlayerBinding2.progressSlider get() = firstSlider
internal val PlayerBinding2.distanceTextView get() = firstSliderValue
internal val PlayerBinding2.seekSlider get() = secondSlider
internal val PlayerBinding2.ageTextView get() = secondSliderValue
internal val PlayerBinding2.previousButton get() = submitButton

// The filter button's index is the gender the meet list asks for.
internal val MeetViewModel.selectedFilterIndex get() = gender
internal val MeetViewModel.maxDistance get() = distance
internal fun MeetViewModel.applyFilter(gender: Int, distance: Int, ageRange: IntRange) = saveFilters(gender, distance, ageRange)
