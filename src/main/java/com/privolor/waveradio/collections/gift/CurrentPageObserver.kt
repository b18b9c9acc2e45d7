/*
 * Reports each current-page value of a pager to a listener, paired with the gift at that index.
 * observe() suspends while collecting a snapshot flow of currentPage, starting with the page at
 * the time of the call, through PageChangeCollector, which reports nothing while tag is non-null.
 */
package com.privolor.waveradio.collections.gift

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import kotlinx.coroutines.flow.FlowCollector

class CurrentPageObserver(
    private val pagerState: PagerState,
    private val tag: String?,
    private val listener: (Int, CollectionGiftDto) -> Unit,
    private val gifts: List<CollectionGiftDto>
) {

    suspend fun observe() {
        snapshotFlow { pagerState.currentPage }.collect(
            PageChangeCollector(tag, listener, gifts)
        )
    }

    class PageChangeCollector(
        private val tag: String?,
        private val listener: (Int, CollectionGiftDto) -> Unit,
        private val gifts: List<CollectionGiftDto>
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            onPageSelected(value)
        }

        suspend fun onPageSelected(page: Int) {
            // Page changes are only reported while no tag is set
            if (tag != null) return
            // The page number indexes gifts directly, so gifts needs an entry for every pager
            // page; page 2 yields gifts[2].
            listener.invoke(page, gifts[page])
        }
    }

}
