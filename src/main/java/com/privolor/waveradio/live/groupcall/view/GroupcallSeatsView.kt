/*
 * Shows the seats of a group call as a four-column grid and reports taps as a stream of view
 * states. Callers push the seat list and the seat image address through bindSeatsInfo. The view
 * keeps both, so clearSeats and updateUser can rebuild the grid without asking for them again.
 * Speaking users collect in a set of user ids, and every rebind marks a seat as speaking when its
 * occupant's id is in that set, so the marks carry over to new seat lists.
 */
package com.privolor.waveradio.live.groupcall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.MultiTypeAdapter
import app.groupcall.SeatDisplayItem
import app.groupcall.SeatItemDelegate
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** The group call's seats in the streamer's room; a tap on a seat is told through [viewState]. */
class GroupcallSeatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    sealed class ViewState {
        object Idle : ViewState()
        data class SeatClicked(val seat: GroupCallSeat) : ViewState()
    }

    /**
     * A PublishSubject replays nothing: a subscriber gets only the taps made after it subscribes.
     */
    private val events = PublishSubject.create<ViewState>()
    val viewState: Observable<ViewState> = events

    private val speaking = mutableSetOf<String>()
    private var seats = emptyList<GroupCallSeat>()
    private var seatImageUrl = ""
    /**
     * The delegate's first callback emits Idle and its second emits SeatClicked with the tapped
     * seat.
     */
    private val adapter = MultiTypeAdapter(LayoutInflater.from(context), RecyclerView.VERTICAL,
        arrayOf(SeatItemDelegate({ events.onNext(ViewState.Idle) }, { events.onNext(ViewState.SeatClicked(it)) })))
    /**
     * Properties initialise in the order they are declared, so adapter has to be declared above
     * this block or the list would get no adapter.
     */
    private val list = RecyclerView(context).also {
        it.layoutManager = GridLayoutManager(context, 4)
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSeatRvVisible(visible: Boolean) {
        list.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The stored image address is reused, so clearing needs no arguments.
     */
    fun clearSeats() = bindSeatsInfo(emptyList(), seatImageUrl)

    fun bindSeatsInfo(seats: List<GroupCallSeat>, seatImageUrl: String) {
        this.seats = seats
        this.seatImageUrl = seatImageUrl
        // A seat with no user has a null id, which matches no entry, so an empty seat is never
        // marked as speaking.
        adapter.setItems(seats.map { SeatDisplayItem(it, it.user?.id in speaking, seatImageUrl) }, false)
    }

    /** Marks the user who joined the call's audio as speaking on their seat. */
    fun updateUser(user: UserDto) {
        // Ids are only ever added here, never removed. Adding an id that is already present
        // changes nothing, but the grid is still rebuilt.
        speaking += user.id
        bindSeatsInfo(seats, seatImageUrl)
    }
}
