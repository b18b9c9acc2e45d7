/*
 * Parcelable feed category built by Gson or by the fixed factory methods below; equality and
 * hashing use the id alone, so categories with the same id match even when their keys differ.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.talmedor.FeedTab
import kotlinx.parcelize.Parcelize

@Parcelize
data class Category(
    @SerializedName("id")
    val categoryId: String,
    @SerializedName("i18nKey")
    val i18nKey: String,
) : Parcelable {
    companion object {
        /**
         * isDefault compares against this key, and trending() uses it.
         */
        private const val trendingI18NKey = "live_category_trending"
        private const val newestI18NKey = "live_category_latest"

        /**
         * Trending uses an empty id, so any category with an empty id equals it.
         */
        fun trending(): Category {
            return Category(
                categoryId = "",
                i18nKey = trendingI18NKey
            )
        }

        fun newest(): Category {
            return Category(
                categoryId = "latest",
                i18nKey = newestI18NKey
            )
        }

        fun groupCall(): Category {
            return Category(
                categoryId = "groupcall",
                i18nKey = "live_category_sofa"
            )
        }

        /**
         * This category has an empty i18n key.
         */
        fun newDjIgnoreI18n(): Category {
            return Category(
                categoryId = "new_dj",
                i18nKey = ""
            )
        }

        /**
         * The id comes from the FeedTab endpoint rather than from a literal.
         */
        fun replayFollowed(): Category {
            return Category(
                FeedTab.Followed.apiEndPoint,
                "play_tag_following"
            )
        }

        fun replayTrending(): Category {
            return Category(
                FeedTab.Trending.apiEndPoint,
                "play_tag_hot"
            )
        }
    }

    /**
     * The check goes by key, not id, so a category with another id but this key still counts as
     * default.
     */
    fun isDefault(): Boolean = i18nKey == trendingI18NKey

    fun isNewest(): Boolean = i18nKey == newestI18NKey

    // Categories are compared by id only.
    override fun equals(other: Any?): Boolean {
        // Any non-Category object falls through to the identity check, which cannot match here, so
        // the result is false.
        return if (other is Category) {
            other.categoryId == this.categoryId
        } else super.equals(other)
    }

    /**
     * Hashing the id alone keeps the hash consistent with the id-only equals.
     */
    override fun hashCode(): Int {
        return categoryId.hashCode()
    }
}
