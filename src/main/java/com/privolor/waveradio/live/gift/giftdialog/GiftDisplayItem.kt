/*
 * Defines the rows the gift dialog can show as one sealed hierarchy, each implementing DiffItem so
 * a list differ can match rows and choose a payload. Normal and Counted match rows by gift id and
 * return an enum payload only when the selection flag alone changed. That enum carries a
 * view-holder function that redraws just the selection. The extension properties at the end expose
 * fields under the names the rows read.
 */
package com.privolor.waveradio.live.gift.giftdialog

import android.net.Uri
import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftTabMeta
import com.privolor.waveradio.dto.gift.LimitedGift
import com.privolor.waveradio.dto.gift.RoyalLevel
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The self-type parameter T lets each subclass compare only against its own type in isSameItem and
 * getChangePayload.
 */
sealed class GiftDisplayItem<T : GiftDisplayItem<T>> : DiffItem<T> {
    data class Header(val type: GiftTabMeta.Type, val bannerUrl: String, val webUrl: Uri?) : GiftDisplayItem<Header>()

    object Empty : GiftDisplayItem<Empty>()

    data class Royal(val gifts: List<GiftDisplayItem<*>>, val isLock: Boolean, val level: RoyalLevel) : GiftDisplayItem<Royal>() {
        override fun getChangePayload(item: Royal): Any? = null
        /**
         * Two Royal rows are the same row when their levels match, and a change never yields a
         * partial payload.
         */
        override fun isSameItem(item: Royal): Boolean = level == item.level
    }

    data class Normal(val gift: Gift, val comboSetting: Int, val showCombo: Boolean, val isSelected: Boolean, val limitedGifts: Map<String, LimitedGift>?, val petLevel: Int?, val discountPrice:Int?) : GiftDisplayItem<Normal>() {
        // Partial rebind applied when only the selection state changed
        enum class NormalDiff(override val diffFunction: (GiftItemViewHolder, Normal) -> Unit) : ItemDiffer<Normal, GiftItemViewHolder> {
            Selected(GiftItemViewHolder::bindSelection)
        }
        /**
         * Only isSelected is checked: the same gift going from unselected to selected gives
         * Selected, while a change in discountPrice or petLevel alone gives null.
         */
        override fun getChangePayload(item: Normal): Any? {
            if(isSelected != item.isSelected) return NormalDiff.Selected
            return null
        }

        /**
         * Rows with the same gift id count as one row even if every other field differs.
         */
        override fun isSameItem(item: Normal): Boolean = gift.id == item.gift.id
    }

    data class Counted(val gift: Gift, val count: Int, val isSelected: Boolean, val type: CountedType, val comboSetting: Int, val showCombo: Boolean, val discountPrice: Int?) : GiftDisplayItem<Counted>() {
        // Partial rebind applied when only the selection state changed
        enum class CountedDiff(override val diffFunction: (GiftViewHolder, Counted) -> Unit) : ItemDiffer<Counted, GiftViewHolder> {
            Selected(GiftViewHolder::bindSelected)
        }
        override fun getChangePayload(item: Counted): Any? {
            if (isSelected != item.isSelected) return CountedDiff.Selected
            return null
        }

        /**
         * Counted rows match by gift id, so count or type changes keep the row identity.
         */
        override fun isSameItem(item: Counted): Boolean = gift.id == item.gift.id

        sealed class CountedType{
            /**
             * A new subject is made for each instance by default, and it takes part in data-class
             * equality, so two Guaranteed values with equal endedAtSecond are unequal unless they
             * share a subject.
             */
            data class Guaranteed(val endedAtSecond: Long?, val timeExpiredSubject: PublishSubject<Unit> = PublishSubject.create()) : CountedType()
            data class Evolution(val giftsGroup: List<Gift>) : CountedType()
        }
    }

    data class Url(val text: String, val url: Uri) : GiftDisplayItem<Url>()

    data class Hint(val hint:String): GiftDisplayItem<Hint>()
}

// The names the gift rows read these fields by.
val GiftDisplayItem.Normal.comboCount: Int get() = comboSetting
val GiftDisplayItem.Hint.title: String get() = hint
val GiftDisplayItem.Url.title: String get() = text
val GiftDisplayItem.Counted.progress: Int get() = count
val GiftDisplayItem.Counted.comboCount: Int get() = comboSetting
val GiftDisplayItem.Counted.isComboActive: Boolean get() = showCombo
val GiftDisplayItem.Counted.countedType: GiftDisplayItem.Counted.CountedType get() = type
/**
 * A count of 0 disables the row, while a count of 3 leaves it enabled.
 */
val GiftDisplayItem.Counted.isDisabled: Boolean get() = count == 0
val GiftDisplayItem.Counted.CountedType.Evolution.gifts: List<Gift> get() = giftsGroup
val GiftDisplayItem.Counted.CountedType.Guaranteed.resetTime: Long? get() = endedAtSecond
val GiftDisplayItem.Counted.CountedType.Guaranteed.resetSignal: PublishSubject<Unit> get() = timeExpiredSubject
val GiftDisplayItem.Header.imageUrl: String get() = bannerUrl
