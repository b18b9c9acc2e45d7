/*
 * Sets how a gift collection screen behaves: which CollectionTarget it lists, which gift icons
 * show, the empty-campaign text key, and whether the subtitle area and the campaign selection
 * dialog appear. Browse defaults to listing by year. Select derives its target and its icon rule
 * from editable. @Parcelize writes only primary constructor properties.
 */
package com.privolor.waveradio.collections.gift.model

import app.analytics3.CollectionEvent
import android.os.Parcelable
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftIconType
import kotlinx.parcelize.Parcelize

interface ICollectionDisplayMode : Parcelable {
    val target: CollectionTarget
    fun isIconVisible(collectionGiftDto: CollectionGiftDto): Boolean
    val emptyCampaignDesc: String
    val hasSubTitleArea: Boolean
    val isSelectDialogEnabled: Boolean

    @Parcelize
    data class Browse(override val target: CollectionTarget = CollectionTarget.ByYear,
                      val emptyCollectionCampaignDescI18n: String = "collect_eventpage_text_empty",
                      override val hasSubTitleArea: Boolean = false,
                      val enableSelectCampaignDialog: Boolean = false
    ) : ICollectionDisplayMode, Parcelable {
        override val emptyCampaignDesc: String
            get() = emptyCollectionCampaignDescI18n

        /**
         * Only icons of type Show are visible; Mask and any other type stay hidden.
         */
        override fun isIconVisible(collectionGiftDto: CollectionGiftDto): Boolean {
            return collectionGiftDto.getIconType() == GiftIconType.Show
        }

        override val isSelectDialogEnabled: Boolean
            get() = enableSelectCampaignDialog
    }

    @Parcelize
    data class Select(
        val source: CollectionEvent.Source,
        val liveId: String,
        val emptyCollectionCampaignDescI18n: String = "livepage_wishlist_campaign_eventempty",
        override val hasSubTitleArea: Boolean = true,
        val enableSelectCampaignDialog: Boolean = true,
        private val editable: Boolean = true
    ) : ICollectionDisplayMode, Parcelable {

        val isEditable: Boolean
            get() = editable

        override val emptyCampaignDesc: String
            get() = emptyCollectionCampaignDescI18n

        override fun isIconVisible(collectionGiftDto: CollectionGiftDto): Boolean {
            // Show and Mask icons are both visible, but only while editable; a non-editable Select
            // hides every icon.
            return (collectionGiftDto.getIconType() == GiftIconType.Show || collectionGiftDto.getIconType() == GiftIconType.Mask) && editable
        }

        override val isSelectDialogEnabled: Boolean
            get() = enableSelectCampaignDialog

        /**
         * This is computed on each read and never parcelled, so every call builds a new target
         * with the current year: non-editable gives ByCampaign with no campaign, and editable
         * gives ByMonth.
         */
        override val target: CollectionTarget
            get() = if (!editable) CollectionTarget.ByCampaign() else CollectionTarget.ByMonth()

        companion object
    }
}
