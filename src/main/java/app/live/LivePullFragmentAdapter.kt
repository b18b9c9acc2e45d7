package app.live

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.live.LiveRepository.LiveSortOrder
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.data.HashMapList
import com.privolor.waveradio.util.data.Page
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import live.room.LiveRoomFragment
import logging.Logger
import java.util.UUID

/**
 * Pager adapter whose first item is always currentLiveDto, followed by the lives from a single
 * fetch started in init; with more than one item it adds a wrap-around slot at each end.
 */
@StabilityInferred(parameters = 0)
class LivePullFragmentAdapter(
        fm: FragmentManager,
        private val abTest: LiveListLayout,
        private val enableWelcomeMode: Boolean,
        val currentLiveDto: LiveDto,
        private val liveApiClient: LiveRepository,
        val onFirstLoadComplete: (Boolean) -> Unit,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)  {
    private var items: ArrayList<LiveDto> = arrayListOf()
    /**
     * Passed to fetchLives as the page to request, then replaced by the page that comes back.
     */
    private var page = Page.empty<LiveDto>()
    /**
     * Holds one random UUID per pager position, created on first request in getItemKey.
     */
    private val itemKeys = HashMapList()
    private val disposables = CompositeDisposable()
    var currentPosition: Int = -1

    init {
        // The DEFAULT layout requests random order; every other layout requests
        // TwoTrendingOneNewest.
        val sortOrder = if (abTest == LiveListLayout.DEFAULT) LiveSortOrder.Random else LiveSortOrder.TwoTrendingOneNewest
        liveApiClient
                .fetchLives(category = null, page = page, sortBy = sortOrder, enableWelcomeMode = enableWelcomeMode, isVideoMode = currentLiveDto.isVideoMode)
                .subscribeBy(onError = LivePullErrorLogger,
                        onSuccess = { _page ->
                            page = _page
                            _page.data.forEach {
                                Logger.info("${it.title} ${it.nowViewerCount}")
                            }
                            val data = _page.data.filter { it.id != currentLiveDto.id }
                            val other = if (abTest == LiveListLayout.DEFAULT) {
                                data
                            } else {
                                data
                            }
                            items.apply {
                                add(0, currentLiveDto)
                                addAll(other)
                            }
                            notifyDataSetChanged()

                            if (items.size == 1) {
                                onFirstLoadComplete(true)
                            } else {
                                onFirstLoadComplete(false)
                            }
                        }).addTo(disposables)
    }

    // Maps a pager position to an item index; the first and last pager slots wrap around
    private fun toRealPosition(position: Int): Int {
        var _position = position
        // Example with 3 items and a count of 5: position 0 maps to 2, positions 1 to 3 map to 0
        // to 2, and position 4 maps to 0.
        if (count > 1) {
            if (position == 0) {
                _position = items.size - 1
            } else if (position == count - 1) {
                _position = 0
            } else {
                _position = position - 1
            }
        }

        return _position
    }

    /**
     * The two edge slots duplicate the last and first items; getItem passes false for them as
     * isNormalRoom.
     */
    private fun isInnerPosition(position: Int): Boolean {
        if (count <= 1) return true;
        if (position == 0 || position == count - 1) {
            return false
        }
        return true;
    }

    /**
     * Cancels the pending fetch so its success handler cannot change items or call
     * onFirstLoadComplete after this call.
     */
    fun dispose() {
        disposables.dispose()
    }

    fun getLiveIdAt(position: Int): String {
        val live = items[toRealPosition(position)]
        return live.id
    }

    private object LivePullErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Logger.error("LivePullFragmentAdapter onError $p1")
        }
    }

    override fun getCount(): Int {
        // With two or more items, two extra slots are added for the wrapped edges, so 3 items give
        // a count of 5.
        return if (items.size > 1) items.size + 2 else items.size
    }

    override fun getItem(position: Int): Fragment {
        val i = toRealPosition(position)
        Logger.debug("position $position getItemIndex: $i")
        // The uuid comes from the pager position, not the item index, so the edge slot and the
        // inner slot for the same live get different keys.
        return LiveRoomFragment.newInstance(live = items[i], uuid = getItemKey(position), isNormalRoom = isInnerPosition(position))
    }
    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE makes every existing fragment be rebuilt after
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE
    }

    fun getItemKey(index: Int): String {
        // An empty or missing key is replaced by a new UUID, so the key for an index stays the
        // same for the adapter's lifetime.
        val key = itemKeys.get(index)
        if (key.isNullOrEmpty()) {
            itemKeys.add(index, UUID.randomUUID().toString())
        }

        return itemKeys.get(index)!!
    }

    override fun saveState(): Parcelable? {
        var state = super.saveState()
        val bundle = state as? Bundle
        if (bundle != null) {
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            state = bundle
        }
        return state
    }
}
