package com.privolor.waveradio.live.pullstream

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.viewpager.widget.PagerAdapter
import com.privolor.waveradio.util.customview.SwipeDisabledViewPager
import logging.Logger
import app.live.LivePullFragmentAdapter

class LivePullInfiniteViewPager(context: Context, attrs: AttributeSet) :
    SwipeDisabledViewPager(context, attrs) {

    // Set by the last dispatched key event; page changes are ignored while it is a D-pad left/right key press
    private var arrowKeyHeld = false

    // Page 1 when the live-pull adapter has more than one page, else page 0
    private val initialItem: Int
        get() {
            val adapter = adapter as? LivePullFragmentAdapter
            return if (adapter != null && this.adapter!!.count != 0 && adapter.count > 1) 1 else 0
        }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every key event resets the flag, so a non-arrow key such as D-pad center or a key
        // release of another key clears it again.
        arrowKeyHeld = event.action == KeyEvent.ACTION_DOWN &&
            (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        return super.dispatchKeyEvent(event)
    }

    /**
     * The initial item depends on the new adapter's count, so it can only be chosen after
     * super.setAdapter has installed it.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        if (adapter != null) {
            setCurrentItem(initialItem)
        }
    }

    override fun setCurrentItem(item: Int) {
        Logger.debug("setCurrentItem $item")
        setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // Drops the request entirely rather than deferring it, so a page change requested while an
        // arrow key was last seen is lost.
        if (!arrowKeyHeld) super.setCurrentItem(item, smoothScroll)
    }
}
