/*
 * Shows a horizontally paging, looping banner carousel inside one list row, with up to five dot
 * indicators and automatic advance. The inner adapter reports 10000 positions and maps each onto a
 * real banner by modulo, and bind starts near the middle. A scroll listener tracks the snapped
 * page in currentPosition and redraws the dots. Each scroll callback and each bind pushes into a
 * PublishSubject whose switchMap restarts a 3-second timer, and when that timer runs out the list
 * advances one page. The timer subscription lives in the CompositeDisposable passed in, so it ends
 * when that is disposed.
 */
package banner

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.event.SpeedyLinearLayoutManager
import com.privolor.waveradio.live.view.gift.HandleTouchRecyclerView
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class BannerViewHolder(
    itemView: View,
    private val onClick: (Uri) -> Unit,
    private val disposables: CompositeDisposable,
) : RecyclerView.ViewHolder(itemView), ItemHolder<BannerState> {

    private val inflater = LayoutInflater.from(itemView.context)
    private val indicator1: ImageView = itemView.findViewById(R.id.indicator_1)
    private val indicator2: ImageView = itemView.findViewById(R.id.indicator_2)
    private val indicator3: ImageView = itemView.findViewById(R.id.indicator_3)
    private val indicator4: ImageView = itemView.findViewById(R.id.indicator_4)
    private val indicator5: ImageView = itemView.findViewById(R.id.indicator_5)
    private val recyclerView: HandleTouchRecyclerView = itemView.findViewById(R.id.recycler_view)

    private val adapter = object: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Fixed large count so the banner pages can loop
        override fun getItemCount(): Int = if (items.isEmpty()) 0 else 10000

        // Positions run far past the real list, so the modulo maps any of the 10000 slots onto a
        // real banner; with 3 banners, 3004 shows item 1. An empty list reports no items, so it never reaches here.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ItemViewHolder).bind(items[position % items.size])
        }

        // Each page is an ItemViewHolder built from item_banner and shares this holder's click
        // callback.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_banner, parent, false)
            return ItemViewHolder(
                view,
                onClick,
            )
        }
    }

    private val indicators = listOf(indicator1, indicator2, indicator3, indicator4, indicator5)
    private val snapHelper = PagerSnapHelper()
    private val subject: PublishSubject<Unit> = PublishSubject.create()
    private var items = emptyList<BannerItem>()
    /**
     * Adapter position of the page last seen snapped, not an index into items; the dots use it
     * modulo the banner count.
     */
    private var currentPosition: Int = 0

    /**
     * Must stay after the fields above, since Kotlin runs initializers in declaration order and
     * this block uses the snap helper, subject and indicators.
     */
    init {
        val context = itemView.context
        recyclerView.layoutManager = SpeedyLinearLayoutManager(context)
        recyclerView.adapter = adapter

        snapHelper.attachToRecyclerView(recyclerView)

        // With no banners yet, items is empty and currentPosition is 0, so the first dot is marked
        // selected.
        updateIndicators()

        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                val manager = recyclerView.layoutManager ?: return
                // findSnapView gives the page the snap helper would settle on; when it is null,
                // nothing changes.
                val position = snapHelper.findSnapView(manager)?.let { manager.getPosition(it) }
                if (position != null && position != currentPosition) {
                    currentPosition = position
                    updateIndicators()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager ?: return
                val position = snapHelper.findSnapView(manager)?.let { manager.getPosition(it) }
                if (position != null && position != currentPosition) {
                    val isSmoothScrolling = (recyclerView.layoutManager as LinearLayoutManager).isSmoothScrolling
                    // Only when no smooth scroll is already running is the list pushed to finish
                    // on the snapped page, so the timer's own smooth scroll is left alone.
                    if (!isSmoothScrolling) {
                        (recyclerView as HandleTouchRecyclerView).blockIfActive()
                        recyclerView.smoothScrollToPosition(position)
                    }
                }

                // Sent on every scroll callback, so the auto-advance timer keeps restarting while
                // the list moves and only runs out once scrolling stops.
                subject.onNext(Unit)
            }
        })

        // Every tick restarts the timer; when it fires, advance to the next page
        subject
            .switchMap(BannerTimerFunction)
            .subscribeBy {
                // At the last of the 10000 positions it wraps back to position 0 instead of
                // running past the adapter's end.
                if (currentPosition == adapter.itemCount - 1) {
                    recyclerView.smoothScrollToPosition(0)
                } else {
                    recyclerView.smoothScrollToPosition(currentPosition + 1)
                }

                // Starts the next 3-second wait so the carousel keeps advancing.
                subject.onNext(Unit)
            }
            .addTo(disposables)
    }

    private object BannerTimerFunction: (Unit) -> ObservableSource<out Long> {
        override fun invoke(ticker: Unit): ObservableSource<out Long> {
            // The timer emits on the main thread, so the subscriber above can touch views
            // directly.
            return Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        }
    }

    override fun bindAny(item: Any, position: Int, type: Int) {
        super<ItemHolder>.bindAny(item, position, type)
    }

    override fun getOnAttached(): () -> Unit {
        return super.getOnAttached()
    }

    override fun getOnDetached(): () -> Unit {
        return super.getOnDetached()
    }

    override fun onItemChanged(
        item: BannerState,
        position: Int,
        type: Int,
    ) {
        super<ItemHolder>.onItemChanged(item, position, type)
    }

    override fun bind(item: BannerState) {
        // Restarts the timer so a fresh bind does not advance from an older countdown.
        subject.onNext(Unit)

        this.items = item.banners
        adapter.notifyDataSetChanged()

        // Start in the middle so the banner can be scrolled either way
        val middle = if (items.isEmpty()) 0 else adapter.itemCount / 2 - adapter.itemCount / 2 % items.size
        recyclerView.scrollToPosition(middle)
        currentPosition = middle

        // Dots past the banner count are hidden; banners beyond the fifth get no dot at all.
        repeat(indicators.size) { index ->
            indicators[index].visibility = if (index < item.banners.size) View.VISIBLE else View.GONE
        }
    }

    override fun onItemAdded(item: BannerState, position: Int) {
        super<ItemHolder>.onItemAdded(item, position)
    }

    /**
     * Highlights the dot whose index equals the current position modulo the banner count and
     * clears the rest.
     */
    private fun updateIndicators() {
        val position = if (items.isEmpty()) currentPosition else currentPosition % items.size
        indicators.forEachIndexed { index, imageView ->
            imageView.setImageResource(if (index == position) R.drawable.bg_small_selected else R.drawable.bg_small_deselected)
        }
    }
}
