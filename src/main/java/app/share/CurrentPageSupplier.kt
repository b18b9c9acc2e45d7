/*
 * Function object that reads the pager's current page afresh on every call.
 */
package app.share

import androidx.compose.foundation.pager.PagerState

/**
 * 获取当前页码
 * @param pagerState[PagerState] 页码状态
 */
class CurrentPageSupplier(private val pagerState: PagerState) : () -> Int {
    override fun invoke(): Int {
        return pagerState.currentPage
    }
}
