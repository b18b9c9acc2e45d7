// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, not served): cards in a row, one swipe moves to the next; look options are not applied.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

enum class Direction {
    Left, Right, Top, Bottom;

    companion object {
        @JvmField
        val HORIZONTAL = listOf(Left, Right)
    }
}

enum class StackFrom { None, Top, Bottom, Left, Right }

interface CardStackListener {
    fun onCardDragging(direction: Direction?, ratio: Float)
    fun onCardSwiped(direction: Direction?)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View?, position: Int)
    fun onCardDisappeared(view: View?, position: Int)
}

open class CardStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        PagerSnapHelper().attachToRecyclerView(this)
    }
}

class CardStackLayoutManager(context: Context, private val listener: CardStackListener) :
    LinearLayoutManager(context, HORIZONTAL, false) {
    var topPosition = 0
        private set
    private var appeared = false

    /**
     * These setters ignore their arguments. Stacking, scaling, rotation and allowed directions
     * stay a plain horizontal pager, unlike CardStackView.
     */
    fun setStackFrom(stackFrom: StackFrom) {}
    fun setVisibleCount(visibleCount: Int) {}
    fun setTranslationInterval(translationInterval: Float) {}
    fun setScaleInterval(scaleInterval: Float) {}
    fun setDirections(directions: List<Direction>) {}
    fun setMaxDegree(maxDegree: Float) {}

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!appeared && itemCount > 0) {
            appeared = true
            listener.onCardAppeared(findViewByPosition(topPosition), topPosition)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Dragging always reports Left with a ratio of 0, unlike CardStackView, which gives the
        // real direction and drag ratio.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) listener.onCardDragging(Direction.Left, 0f)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val position = findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION || position == topPosition) return listener.onCardCanceled()
        listener.onCardDisappeared(findViewByPosition(topPosition), topPosition)
        listener.onCardSwiped(if (position > topPosition) Direction.Left else Direction.Right)
        topPosition = position
        listener.onCardAppeared(findViewByPosition(position), position)
    }
}
