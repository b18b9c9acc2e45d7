/*
 * Models the rows of a home list as a sealed hierarchy. Each row holds width and margin flags that
 * can be changed after it is built, and each is a DiffItem typed to its own subclass.
 */
package app.home

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.LiveDto

/**
 * The flags live in the base class, so a data subclass's generated equals and hashCode ignore
 * them. For example, two Banners with the same list compare equal whatever their margins.
 */
sealed class HomeItem<T: HomeItem<T>>(

    private var fullWidth: Boolean = false,
    private var leftMargin: Boolean = false,
    private var rightMargin: Boolean = false

) : DiffItem<T> {

    fun isFullWidth() = fullWidth
    fun isLeftMargin() = leftMargin
    fun isRightMargin() = rightMargin

    fun setFullWidth(fullWidth: Boolean) {
        this.fullWidth = fullWidth
    }

    fun setLeftMargin(leftMargin: Boolean) {
        this.leftMargin = leftMargin
    }

    fun setRightMargin(rightMargin: Boolean) {
        this.rightMargin = rightMargin
    }

    /**
     * Banners and Share start full width. StreamerWithFrame starts with all three flags false.
     */
    data class Banners(val banners: List<BannerDto>): HomeItem<Banners>(fullWidth = true)

    data class StreamerWithFrame(val live: LiveDto): HomeItem<StreamerWithFrame>()

    data class Share(val tagName: String?): HomeItem<Share>(fullWidth = true)

    companion object HomeItemFactory {

        fun ofBanners(banners: List<BannerDto>): HomeItem<*> {
            return Banners(banners)
        }

        fun ofLive(live: LiveDto): HomeItem<*> {
            return StreamerWithFrame(live)
        }
    }
}
