/*
 * Models the screen states of the gift collection feature: a yearly summary, a monthly campaign
 * list, a gift list, gift details and a short list of top users. Every variant implements
 * Parcelable by hand, and its CREATOR must read fields in exactly the order writeToParcel wrote
 * them. Lists and maps are written as a count followed by each element, and a nullable field as a
 * 0/1 flag followed by the value. GiftDetail adds a lookup over its gift map, and GiftDetailTopN
 * builds its display list by giving id-less users placeholder profiles.
 */
package com.privolor.waveradio.collections.gift.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import androidx.compose.runtime.Immutable
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.gift.EmptyUserInfo
import com.privolor.waveradio.collections.gift.GiftListItemData
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.dto.collections.gift.CollectionDto
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.CollectionGiftUserDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection
import com.privolor.waveradio.dto.collections.gift.GiftIconType

sealed class DisplayData {
    data class ByYear(
        val toolbarTitle: String,
        val generalDtoTitle: String,
        val campaignTitle: String,
        val general: CollectionDto? = null,
        val campaigns: List<CollectionDto> = emptyList()
    ) : DisplayData(), Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order here (three strings, the general flag and value, then the campaign count
         * and items) is the contract createFromParcel relies on, so adding or moving a field means
         * changing both sides together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(toolbarTitle)
            parcel.writeString(generalDtoTitle)
            parcel.writeString(campaignTitle)
            // A 0 marks an absent general entry and a 1 means a CollectionDto record follows; the
            // reader checks the same int before calling the creator.
            if (general == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                general.writeToParcel(parcel, flags)
            }
            // The count comes before the elements so the reader knows how many records to pull,
            // e.g. two campaigns write 2 followed by two CollectionDto records.
            parcel.writeInt(campaigns.size)
            campaigns.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ByYear> {
            override fun createFromParcel(parcel: Parcel): ByYear {
                // Arguments are evaluated left to right, which makes the reads line up with the
                // write order; the !! calls hold because the three title properties are non-null
                // and so were written as non-null strings.
                return ByYear(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // parcelableCreator resolves the CREATOR of the reified type, so
                        // CollectionDto must itself be Parcelable and must read back exactly what
                        // its writeToParcel wrote.
                        parcelableCreator<CollectionDto>().createFromParcel(parcel)
                    },
                    ArrayList<CollectionDto>().apply {
                        // A stored count of 0 makes repeat run no times and yields an empty list.
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<CollectionDto>().createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<ByYear?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class ByMonth(
        val toolbarTitle:String = "",
        val year: Int = 0,
        val month: Int = 1,
        val campaigns: List<CampaignDto> = emptyList()
    ) : DisplayData(), Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Written as title, year, month, then the campaign count and records, the same order the
         * constructor call below reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(toolbarTitle)
            parcel.writeInt(year)
            parcel.writeInt(month)
            parcel.writeInt(campaigns.size)
            campaigns.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ByMonth> {
            override fun createFromParcel(parcel: Parcel): ByMonth {
                return ByMonth(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    ArrayList<CampaignDto>().apply {
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<CampaignDto>().createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<ByMonth?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Immutable
    data class GiftList(
        val toolbarTitle: String,
        val subTitle: String,
        val webUrl: Uri,
        val direction: GiftDirection,
        val listData: List<GiftListItemData>
    ) : DisplayData(), Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(toolbarTitle)
            parcel.writeString(subTitle)
            // writeParcelable also records the Uri's class, which lets readParcelable rebuild it
            // with the class loader passed on the read side.
            parcel.writeParcelable(webUrl, flags)
            // The enum is stored by its name, and GiftDirection.valueOf on the read side throws
            // IllegalArgumentException if that name matches no constant.
            parcel.writeString(direction.name)
            parcel.writeInt(listData.size)
            listData.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<GiftList> {
            override fun createFromParcel(parcel: Parcel): GiftList {
                return GiftList(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(GiftList::class.java.classLoader)!!,
                    GiftDirection.valueOf(parcel.readString()!!),
                    ArrayList<GiftListItemData>().apply {
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<GiftListItemData>().createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<GiftList?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Immutable
    data class GiftDetail(
        val giftMap: Map<CollectionGiftDto, List<CollectionGiftDto>>,
        val totalGifts: List<CollectionGiftDto>,
        val isHidePoint: Boolean,
        val initPageGiftId: String,
    ) : DisplayData(), Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each map entry is written as its key, then the size of its value list, then each
            // child; e.g. one key with three children writes 1, the key, 3 and three gift records.
            parcel.writeInt(giftMap.size)
            giftMap.forEach {
                it.key.writeToParcel(parcel, flags)
                parcel.writeInt(it.value.size)
                it.value.forEach { gift ->
                    gift.writeToParcel(parcel, flags)
                }
            }
            parcel.writeInt(totalGifts.size)
            totalGifts.forEach {
                it.writeToParcel(parcel, flags)
            }
            // The boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
            parcel.writeInt(if (isHidePoint) 1 else 0)
            parcel.writeString(initPageGiftId)
        }

        companion object CREATOR : Parcelable.Creator<GiftDetail> {
            override fun createFromParcel(parcel: Parcel): GiftDetail {
                return GiftDetail(
                    LinkedHashMap<CollectionGiftDto, List<CollectionGiftDto>>().apply {
                        repeat(parcel.readInt()) {
                            put(
                                parcelableCreator<CollectionGiftDto>().createFromParcel(parcel),
                                ArrayList<CollectionGiftDto>().apply {
                                    repeat(parcel.readInt()) {
                                        add(parcelableCreator<CollectionGiftDto>().createFromParcel(parcel))
                                    }
                                }
                            )
                        }
                    },
                    ArrayList<CollectionGiftDto>().apply {
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<CollectionGiftDto>().createFromParcel(parcel))
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GiftDetail?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Keeps only entries whose key has a Static icon type, finds the first child list that
         * contains a gift with the given id, and returns that list's first element rather than the
         * matched gift itself; the result is null when no list matches. first() cannot throw here,
         * since a list that passed any is non-empty.
         */
        fun findChildGift(childGiftId: String): CollectionGiftDto? {
            return giftMap.filter {
                it.key.getIconType() == GiftIconType.Static
            }.values.firstOrNull {
                it.any { giftDto ->
                    giftDto.id == childGiftId
                }
            }?.first()
        }
    }

    data class GiftDetailTopN(
        val users: List<CollectionGiftUserDto> = emptyList(),
        val isFromMe: Boolean = true
    ): DisplayData(), Parcelable {

        /**
         * Written as the user count, the user records, then the isFromMe flag as 1 or 0, matching
         * the read order in createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(users.size)
            users.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if(isFromMe) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GiftDetailTopN> {
            override fun createFromParcel(parcel: Parcel): GiftDetailTopN {
                return GiftDetailTopN(
                    mutableListOf<CollectionGiftUserDto>().apply {
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<CollectionGiftUserDto>().createFromParcel(parcel))
                        }
                    },
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<GiftDetailTopN?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Declared in the class body, so it is not part of the constructor, equals, hashCode, copy
         * or the parcel; every instance builds its own three placeholder entries.
         */
        val defaultUsers = ArrayDeque(
            listOf(
                EmptyUserInfo(R.drawable.bob_face, "collect_sentpopup_default_bob"),
                EmptyUserInfo(R.drawable.kiki_face, "collect_sentpopup_default_kiki"),
                EmptyUserInfo(R.drawable.jojo_face, "collect_sentpopup_default_jojo")
            )
        )

        // Users without an id get one of the default placeholder profiles
        val topUsers: List<CollectionGiftUserDto>
            get() {
                // A fresh copy of the deque is made on each read of topUsers so removeFirst never
                // drains defaultUsers. At most three users are taken, so the three placeholders
                // are enough: for ids "a", "" and "", the first user is kept as is while the
                // second gets the bob entry and the third the kiki entry.
                val placeholders = ArrayDeque(defaultUsers)
                return users.take(3).map { user ->
                    if (user.user.id.isEmpty()) {
                        // Placeholders are handed out in deque order, and only to users whose id
                        // is empty.
                        user.copy(emptyUserInfo = placeholders.removeFirst())
                    } else {
                        user
                    }
                }
            }
    }
}
