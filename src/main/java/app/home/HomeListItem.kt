package app.home

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.LiveDto

/** A row of a live list on the home tab; the layout flags are not part of equality. */
sealed class HomeListItem : DiffItem<HomeListItem> {
    var isFullWidth = false
    var isLeftMargin = false
    var isRightMargin = false

    data class BannersItem(val banners: List<BannerDto>) : HomeListItem() {
        init { isFullWidth = true }
    }

    data class StreamerItem(val live: LiveDto) : HomeListItem()

    data class ShareItem(val tagName: String?) : HomeListItem() {
        init { isFullWidth = true }
    }

    companion object {
        fun fromLive(live: LiveDto): HomeListItem = StreamerItem(live)

        fun fromBanners(banners: List<BannerDto>): HomeListItem = BannersItem(banners)
    }
}
