package app.tormelin.share

import app.comment.MyTormeLinViewModel
import com.privolor.waveradio.dto.tormelin.TormeLin

/**
 * Binds PagingHolder to TormeLin items, with MyTormeLinViewModel supplying the pages.
 */
class DownloadManager2(
    override val pagingUseCase: MyTormeLinViewModel,
    ) : PagingHolder<TormeLin, MyTormeLinViewModel>() {
}
