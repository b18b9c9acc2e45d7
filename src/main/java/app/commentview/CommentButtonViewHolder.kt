/*
 * A RecyclerView holder that draws one comment-bar button in one of three looks: a plain icon
 * button, a looping frame animation, or a pager of icons that slide across every three seconds.
 * bindItem runs the three update methods. Each update method also stores the item, so later clicks
 * report the latest one. prepareCustomView rebuilds the custom container only when the type
 * changes or the container is empty, and first removes the old pager subscription from the shared
 * CompositeDisposable. Clicks go to onButtonClicked with null for the main button and the gift
 * view, and with the tapped icon's type in the pager.
 */
package app.commentview

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.animateMove
import app.bindingadapters.setDebouncedClickListener
import app.display.DisplayUtil
import app.util.dpToPx
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.FrameAnimationView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class CommentButtonViewHolder(
    itemView: View,
    private val onButtonClicked: (CommentViewBtn, CommentBtnType?) -> Unit,
    private val disposables: CompositeDisposable
) : RecyclerView.ViewHolder(itemView), ItemHolder<CommentViewBtn> {
    private val animationDuration = 500L
    /**
     * Read by every click listener at click time, so bindItem must run before the first click can
     * arrive.
     */
    private lateinit var commentViewBtn: CommentViewBtn
    private val button = itemView.findViewById<ImageButton>(R.id.comment_button)!!
    private val commentCountView = itemView.findViewById<TextView>(R.id.comment_count)!!
    private val customViewContainer = itemView.findViewById<FrameLayout>(R.id.custom_view_container)!!
    private var giftView: FrameAnimationView? = null
    /**
     * Together with the container's child count, this decides whether prepareCustomView has to
     * rebuild the container.
     */
    private var customViewType: CommentBtnType? = null
    private var pagerDisposable: Disposable? = null

    init {
        // The click reads commentViewBtn when it fires, not when it is set up, so it reports the
        // most recently bound item.
        button.setDebouncedClickListener {
            onButtonClicked(commentViewBtn, null)
        }
    }

    override fun bindItem(item: CommentViewBtn) {
        commentViewBtn = item
        updateIconType(item)
        updateCommentCount(item)
        updateActivated(item)
    }

    fun updateIconType(item: CommentViewBtn) {
        commentViewBtn = item
        val type = item.type
        when (type) {
            CommentBtnType.GIFT -> {
                // When the animation is disabled, the holder falls back to the plain icon. The
                // built gift container is kept hidden, so turning the animation back on reuses it.
                if (item.isGiftAnimationEnable) {
                    // The custom view is built only once per type, because a rebind would
                    // otherwise add a second set of children and a second interval subscription.
                    if (prepareCustomView(type))
                        setupGiftView()

                    showCustomView(true)
                }else{
                    bindIconButton(type)
                }
            }

            CommentBtnType.Pager -> {
                // Each setupIconPager call starts an interval that lives until disposables is
                // cleared or the container is rebuilt, so this guard also keeps the timers from piling up.
                if (prepareCustomView(type))
                    setupIconPager(type.icons)

                showCustomView(true)
            }

            CommentBtnType.GAME,
            CommentBtnType.Pet -> {
                // The icon fills the button with no padding. Unlike bindIconButton, this branch
                // sets no background.
                button.setPadding(0, 0, 0, 0)
                button.setImageResource(type.iconResId)
                showCustomView(false)
            }

            else -> {
                bindIconButton(type)
            }
        }
    }

    fun updateCommentCount(item: CommentViewBtn) {
        commentViewBtn = item
        val count = item.badgeNum
        // A zero or negative count hides the badge. The text is still written, so it is correct if
        // the badge is shown later.
        commentCountView.isVisible = count > 0
        // For example, 42 shows "42", while 100 or 250 shows "99+".
        commentCountView.text = if (count >= 100) "99+" else count.toString()
    }



    fun updateActivated(item: CommentViewBtn) {
        commentViewBtn = item
        button.isActivated = item.isActive
    }

    private fun showCustomView(show: Boolean) {
        if (show) {
            // The button is made invisible rather than gone, so it keeps its layout space while
            // the container is shown in its place.
            button.isInvisible = true
            customViewContainer.isVisible = true
            // The animation restarts each time the custom view is shown and stops when it is
            // hidden. Only GIFT sets giftView, so the pager skips both calls.
            giftView?.restart()
        } else {
            button.isVisible = true
            customViewContainer.isGone = true
            giftView?.stop()
        }
    }

    private fun prepareCustomView(type: CommentBtnType): Boolean {
        // Returns false when the same type is already built. For example, rebinding GIFT twice
        // keeps the first FrameAnimationView, while switching from Pager to GIFT clears the
        // container and returns true.
        if (customViewType == type && customViewContainer.childCount > 0) return false
        // Removing the subscription from the CompositeDisposable also disposes it, so the old
        // timer stops moving views that are about to be removed.
        pagerDisposable?.let { disposables.remove(it) }
        pagerDisposable = null
        giftView = null
        customViewContainer.setOnClickListener(null)
        customViewContainer.removeAllViews()
        customViewType = type
        return true
    }

    private fun setupGiftView() {
        // Frames are looked up by name, from button_gift_0 to button_gift_29, in order.
        val demoList: MutableList<Int> = ArrayList()
        val size = itemView.context.dpToPx(34)
        for (i in 0..29) {
            demoList.add(
                itemView.resources.getIdentifier(
                    "button_gift_$i",
                    "drawable",
                    itemView.context.packageName
                )
            )
        }
        val frameAnimationView = FrameAnimationView(
            itemView.context,
            30,
            size,
            size,
            demoList
        )
        frameAnimationView.setReplayTimes(-1)
        // The view starts out stopped. showCustomView(true) runs right after this and restarts it.
        frameAnimationView.stop()

        giftView = frameAnimationView
        customViewContainer.addView(frameAnimationView)

        // A tap on the animation is reported the same way as a tap on the plain button, with a
        // null type.
        customViewContainer.setDebouncedClickListener {
            onButtonClicked(commentViewBtn, null)
        }
    }


    private fun setupIconPager(iconList: List<CommentBtnType>) {
        iconList.forEachIndexed { index, iconType ->
            val customView = LayoutInflater.from(itemView.context).inflate(
                R.layout.item_comment_custom_view,
                customViewContainer,
                false
            )

            val container = customView.findViewById<FrameLayout>(R.id.container)!!
            // The timer finds views by this index tag. It only ever looks up tag 0 and the last
            // index.
            container.tag = index
            // The last icon starts outside the container, one screen width to the right
            if (index == iconList.lastIndex) {
                container.x = DisplayUtil.screenSize.first.toFloat()
            }
            val iconBtn = customView.findViewById<ImageButton>(R.id.icon_button)!!

            iconBtn.setImageResource(iconType.iconResId)
            iconBtn.setDebouncedClickListener {
                onButtonClicked(commentViewBtn, iconType)
            }
            customViewContainer.addView(customView)
        }

        // Every 3 seconds the visible icon slides out to the left and is parked on the right,
        // while the other one slides in
        pagerDisposable = Observable.interval(3000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The tick counter starts at 0. On even ticks the first icon leaves and the last
                // icon enters; on odd ticks they swap roles. For example, at 3 s tick 0 brings in
                // the last icon, and at 6 s tick 1 brings back the first.
                val i = it % 2
                if (i == 0L) {
                    val firstView = customViewContainer.findViewWithTag<View?>(0) as FrameLayout
                    // The icon slides one screen width to the left. When that finishes, it jumps
                    // to one screen width to the right, ready to slide back in on a later tick.
                    firstView.animateMove(
                        -DisplayUtil.screenSize.first.toFloat(),
                        firstView.y,
                        animationDuration
                    ) { firstView.x = DisplayUtil.screenSize.first.toFloat() }

                    val lastView = customViewContainer.findViewWithTag<View?>(iconList.lastIndex) as FrameLayout
                    lastView.animateMove(
                        0f,
                        lastView.y,
                        animationDuration
                    )
                } else {
                    val lastView = customViewContainer.findViewWithTag<View?>(iconList.lastIndex) as FrameLayout
                    lastView.animateMove(
                        -DisplayUtil.screenSize.first.toFloat(),
                        lastView.y,
                        animationDuration
                    ) { lastView.x = DisplayUtil.screenSize.first.toFloat() }

                    val firstView = customViewContainer.findViewWithTag<View?>(0) as FrameLayout
                    firstView.animateMove(
                        0f,
                        firstView.y,
                        animationDuration
                    )
                }
            }
            .addTo(disposables)
    }

    private fun bindIconButton(type: CommentBtnType) {
        // All four sides get 5 dp of padding. GAME and Pet reset this padding to zero.
        val padding = DisplayUtil.dpToPx(5)
        button.setPadding(padding, padding, padding, padding)
        button.setImageResource(type.iconResId)
        // The background depends on video mode. It reads commentViewBtn, which updateIconType has
        // already set to the current item.
        button.setBackgroundResource(type.createBackgroundResId(commentViewBtn.isVideoMode))
        showCustomView(false)
    }
}
