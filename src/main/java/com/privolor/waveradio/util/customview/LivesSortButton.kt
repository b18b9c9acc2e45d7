/*
 * Image button that shows the live-list sort order and keeps it in a shared LiveSortStore fetched
 * from Koin. On creation it reads the store's current order once and displays it. setSortBy maps a
 * saved gender code to an order. Both paths go through setSortByInternal, which picks the matching
 * SortOption, sets the background and icon, and writes the order back to the store. Subscriptions
 * are disposed when the view is detached.
 */
package com.privolor.waveradio.util.customview

import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.home2.LiveSortStore
import com.privolor.waveradio.R
import com.privolor.waveradio.api.live.LiveRepository
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LivesSortButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr), KoinComponent {

    private val sortStore = get<LiveSortStore>()

    private val disposables = CompositeDisposable()

    init {
        // Show the stored sort order once on creation
        sortStore.sortByStream.take(1).subscribeBy {
            setSortByInternal(it)
        }.addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    /**
     * The code 1 maps to FemaleFirst, 2 to MaleFirst, and any other value to Default.
     */
    fun setSortBy(savedGender: Int) {
        setSortByInternal(
            when(savedGender) {
                1 -> LiveRepository.LiveSortOrder.FemaleFirst
                2 -> LiveRepository.LiveSortOrder.MaleFirst
                else -> LiveRepository.LiveSortOrder.Default
            }
        )
    }

    fun setSortByInternal(latestSortBy: LiveRepository.LiveSortOrder) {
        // Default has no SortOption of its own, so it falls back to DEFAULT. For example,
        // setSortBy(0) shows the default icon and stores AllViewCount.
        val sort = SortOption.values().find { it.sortBy == latestSortBy
        } ?: SortOption.DEFAULT
        setBackgroundResource(R.drawable.black_066_circle)
        setImageResource(sort.drawableResId)
        // Writes back even when the order came from the store in init, storing the SortOption's
        // order rather than the value passed in.
        sortStore.setSortBy(sort.sortBy)
    }

    /**
     * Each option pairs an icon with the sort order it stands for; DEFAULT is also the fallback
     * for any order not listed.
     */
    enum class SortOption(val drawableResId: Int, val sortBy: LiveRepository.LiveSortOrder) {
        DEFAULT(R.drawable.icon_live_default, LiveRepository.LiveSortOrder.AllViewCount),
        Female(R.drawable.img_woman, LiveRepository.LiveSortOrder.FemaleFirst),
        Male(R.drawable.img_man, LiveRepository.LiveSortOrder.MaleFirst)
    }
}
