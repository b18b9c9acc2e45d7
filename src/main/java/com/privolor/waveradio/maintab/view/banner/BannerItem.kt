/*
 * Wraps each BannerDto in an item the list adapter can compare. ImageItem is the only variant, and
 * its equality and hash depend only on the wrapped banner, so items holding equal banners count as
 * the same content.
 */
package com.privolor.waveradio.maintab.view.banner

import androidx.compose.runtime.internal.StabilityInferred
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.BannerDto

@StabilityInferred(parameters = 2)
sealed class BannerItem<T : BannerItem<T>> : DiffItem<T> {
    @StabilityInferred(parameters = 0)
    class ImageItem(val banner: BannerDto) : BannerItem<ImageItem>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageItem) return false

            if (banner != other.banner) return false

            return true
        }

        override fun hashCode(): Int {
            return banner.hashCode()
        }

        override fun toString(): String {
            return "Image(banner=$banner)"
        }
    }

    companion object BannerItemFactory {
        /**
         * Every banner becomes an ImageItem; the BannerItem<*> return type lets BannerView map a
         * list straight through this factory.
         */
        fun of(banner: BannerDto): BannerItem<*> {
            return ImageItem(banner)
        }
    }
}
