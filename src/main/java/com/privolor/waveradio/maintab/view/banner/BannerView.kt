/*
 * Shows banners in a ViewPager2 with a page indicator, advances them on a five-second timer and
 * reports clicks, page selections and scroll-state changes on one event stream. Setting banners
 * feeds the adapter and starts or stops the timer; setResumed and touch handling drive the same
 * timer through updateAutoScroll, which disposes the old subscription before starting a new one.
 * During a touch the parent is kept from intercepting and, if an app bar was supplied, that bar
 * cannot be dragged until the finger lifts.
 */
package com.privolor.waveradio.maintab.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.privolor.waveradio.dto.BannerDto
import databinding.ViewBannerBinding
import app.ui.adapter.IndicatorAdapter
import app.StyleableIds
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

@StabilityInferred(parameters = 0)
class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * attachToParent is true, so the inflated layout becomes a child of this ConstraintLayout.
     */
    private val binding = ViewBannerBinding.inflate(LayoutInflater.from(context), this, true)
    private val bannerEvents = PublishSubject.create<BannerEvent>()
    /**
     * Exposed as Observable so callers can subscribe but not emit.
     */
    val bannerState: Observable<BannerEvent> = bannerEvents
    private var autoScrollDisposable: Disposable? = null
    /**
     * Starts true, so banners set before any setResumed call already auto-scroll.
     */
    private var resumed = true
    /**
     * Stays false until the lazy adapter block reads the styled attribute, which happens in init
     * when the pager adapter is assigned.
     */
    private var fromList = false
    private val bannerAdapter by lazy {
        if (attrs != null) {
            // The first attribute of bannerViewAttrs is read into fromList, defaulting to false,
            // and the typed array is recycled straight after.
            context.theme.obtainStyledAttributes(attrs, StyleableIds.bannerViewAttrs, 0, 0).let {
                fromList = it.getBoolean(0, false)
                it.recycle()
            }
        }

        IndicatorAdapter(
            layoutInflater = LayoutInflater.from(context),
            *arrayOf(BannerItemDelegate(
                onItemClick = { item -> bannerEvents.onNext(BannerEvent.BannerClick(item, fromList)) },
                small = fromList))
        )
    }

    var banners: List<BannerDto> = emptyList()
        set(value) {
            field = value
            val items = value.map(BannerItem.BannerItemFactory::of)
            bannerAdapter.submitItems(items)
            // With zero or one banner, auto-scroll is stopped; otherwise it runs only while resumed.
            if (value.size > 1) {
                // The indicator is connected only when there are two or more banners; with one or
                // none this setter leaves it alone.
                binding.indicator.setAdapter(bannerAdapter)
            }
            updateAutoScroll(resumed && value.size > 1)
        }

    init {
        // Reading bannerAdapter here runs the lazy block, so fromList is settled before any page
        // event or click can fire.
        binding.viewPager.adapter = bannerAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                bannerEvents.onNext(BannerEvent.ScrollStateChanged(state, fromList))
                // A user drag restarts the timer (only while resumed with two or more banners) so
                // the next automatic advance comes a full five seconds after the swipe.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    updateAutoScroll(resumed && banners.size > 1)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.indicator.setSelected(position)
                // The modulo maps the pager position back into the list: with currentItemCount 3,
                // position 4 gives banners[1].
                val banner = banners[position % bannerAdapter.currentItemCount]
                bannerEvents.onNext(BannerEvent.BannerSelected(banner, fromList))
            }

        })

        binding.viewPager.setPageTransformer { page, position ->
            val scale: Float = 1 - abs(position)
            page.alpha = 0.25f + scale
            page.scaleY = 0.75f + scale * 0.25f
        }
    }

    /**
     * While null, touch handling leaves app bar dragging untouched.
     */
    private var appBarLayout: AppBarLayout? = null

    fun setAppbarLayout(appBarLayout: AppBarLayout?) {
        this.appBarLayout = appBarLayout
    }


    fun setResumed(value: Boolean) {
        // Stored first so that later banner updates and touch releases apply the same resumed
        // rule.
        resumed = value
        if (banners.size > 1) updateAutoScroll(value)
        else updateAutoScroll(false)
    }

    // Lets the app bar be dragged only when the banner is not being swiped.
    private fun setAppbarScrollable(appBarLayout: AppBarLayout, scrollable: Boolean) {
        // The app bar must sit in a CoordinatorLayout, or this cast throws.
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // Reuses an existing AppBarLayout.Behavior or creates one; each call replaces its drag
        // callback with one fixed to the given scrollable value.
        val behavior = params.behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior()
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return scrollable
            }

        })
        params.behavior = behavior
    }

    private fun updateAutoScroll(enable: Boolean) {
        // Disposing first keeps at most one timer alive, so repeated calls never stack advances.
        autoScrollDisposable?.dispose()
        if (enable) {
            // The first advance comes five seconds after this call; ticks are moved to the main
            // thread before touching the pager.
            autoScrollDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Wraps after the last page: with getItemCount() 3, page 2 goes to (2 + 1) % 3
                    // = 0.
                    binding.viewPager.currentItem = (binding.viewPager.currentItem + 1) % bannerAdapter.getItemCount()
                }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the timer so no tick moves the pager after the view leaves the window.
        autoScrollDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Touching pauses auto-scroll and keeps ancestors from claiming the gesture from
                // its start.
                updateAutoScroll(false)
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting or cancelling restores the timer under the resumed and banner-count
                // rule, re-enables app bar dragging and lets the parent intercept again.
                updateAutoScroll(resumed && banners.size > 1)
                appBarLayout?.let { setAppbarScrollable(it, true) }
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                appBarLayout?.let { setAppbarScrollable(it, false) }
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object

    /**
     * Each variant carries fromList, so subscribers can tell which configuration of this view sent
     * it.
     */
    @StabilityInferred(parameters = 1)
    sealed class BannerEvent {
        @StabilityInferred(parameters = 0)
        class BannerClick(val banner: BannerDto, val fromList: Boolean) : BannerEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BannerClick) return false

                if (banner != other.banner) return false
                if (fromList != other.fromList) return false

                return true
            }

            override fun hashCode(): Int {
                var result = banner.hashCode()
                // Mixes both fields with the usual 31 multiplier, matching equals, which compares
                // both.
                result = 31 * result + fromList.hashCode()
                return result
            }

            override fun toString(): String {
                return "OnBannerClick(banner=$banner, fromList=$fromList)"
            }

        }

        @StabilityInferred(parameters = 1)
        class ScrollStateChanged(private val state: Int, private val fromList: Boolean) :
            BannerEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ScrollStateChanged) return false

                if (state != other.state) return false
                if (fromList != other.fromList) return false

                return true
            }

            override fun hashCode(): Int {
                var result = state.hashCode()
                result = 31 * result + fromList.hashCode()
                return result
            }

            override fun toString(): String {
                return "OnBannerScrollStateChanged(state=$state, fromList=$fromList)"
            }

        }

        @StabilityInferred(parameters = 0)
        class BannerSelected(val banner: BannerDto, val fromList: Boolean) : BannerEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BannerSelected) return false

                if (banner != other.banner) return false
                if (fromList != other.fromList) return false

                return true
            }

            override fun hashCode(): Int {
                var result = banner.hashCode()
                result = 31 * result + fromList.hashCode()
                return result
            }

            override fun toString(): String {
                return "OnBannerSelected(banner=$banner, fromList=$fromList)"
            }

        }
    }
}
