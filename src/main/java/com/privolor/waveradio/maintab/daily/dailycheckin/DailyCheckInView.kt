/*
 * Displays the daily check-in card. `render` fills a four-column reward grid and a title with the
 * checked-in day count, and it sets the check-in button's label and enabled state from whether
 * today's check-in is done. Button taps only go out through `eventSubject`; the view does nothing
 * with them itself. `reset` disables the button straight away, and it stays disabled until a later
 * render with a not-yet-checked-in dto.
 */
package com.privolor.waveradio.maintab.daily.dailycheckin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.MultiTypeAdapter
import app.dailycheckin.DailyCheckInRewardFactory
import app.util.setFormattedText
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.DailyCheckInDto
import io.reactivex.rxjava3.subjects.PublishSubject

/** The week of check-in rewards and the check-in button; a tap on the button is sent as [ViewEvent.ClickEvent]. */
class DailyCheckInView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    sealed class ViewEvent {
        object ClickEvent : ViewEvent()
    }

    sealed class ViewState {
        object Idle : ViewState()

        enum class ViewStateType { STANDARD }
    }

    /**
     * A `PublishSubject` does not replay, so a subscriber sees only taps made after it subscribes.
     */
    val eventSubject: PublishSubject<ViewEvent> = PublishSubject.create()

    private val rewardFactory = DailyCheckInRewardFactory()
    /**
     * The single factory is shared with `render`, which passes it the dto before updating the
     * items.
     */
    private val adapter = MultiTypeAdapter(LayoutInflater.from(context), 1, arrayOf(rewardFactory))
    private val titleText: TextView
    private val checkInButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_daily_check_in, this, true)
        titleText = findViewById(R.id.checkInTitleText)!!
        checkInButton = findViewById(R.id.checkInButton)!!
        findViewById<RecyclerView>(R.id.rewardList)!!.let {
            // A week of seven rewards fills one row of four and a second row of three.
            it.layoutManager = GridLayoutManager(context, 4)
            it.adapter = adapter
        }
        checkInButton.setOnClickListener { eventSubject.onNext(ViewEvent.ClickEvent) }
    }

    /**
     * `state` is not read, so the output depends only on `dto`.
     */
    fun render(dto: DailyCheckInDto, state: ViewState) {
        rewardFactory.setDto(dto)
        adapter.updateItems(dto.rewards, false)
        titleText.setFormattedText("daily_checkin_days", dto.checkedInDays.toString())
        checkInButton.setLocalizedText(if (dto.isCheckInToday) "daily_checkin_done" else "daily_checkin_btn")
        // Example: with `isCheckInToday` true the button reads "daily_checkin_done" and is
        // disabled; with false it reads "daily_checkin_btn" and is enabled.
        checkInButton.isEnabled = !dto.isCheckInToday
    }

    /**
     * `type` is ignored, and every call renders with `ViewState.Idle`.
     */
    fun bind(dto: DailyCheckInDto, type: ViewState.ViewStateType) = render(dto, ViewState.Idle)

    /** Disables the button once a check-in has been sent. */
    fun reset() {
        // A later `render` enables the button again whenever `dto.isCheckInToday` is false.
        checkInButton.isEnabled = false
    }
}
