/*
 * Describes the three pet list screens (own pets, leaderboard, accessories) as a sealed hierarchy.
 * Each variant holds a title key, an ordered list of tab types and styling resources. The
 * companion factories are the usual way to build them. Each subclass writes its own Parcelable
 * code, so an instance can cross a Parcel: writeToParcel writes the fields, and CREATOR rebuilds
 * them through a private constructor that must read the fields in exactly the same order.
 */
package com.privolor.waveradio.pet.child.list

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.privolor.waveradio.R
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType

/**
 * T is the element type of the tabs. None of the shown subclasses pass backgrounds or colours, so
 * all three use these defaults. Only Accessory passes a subtitle, so the other two keep the empty
 * default.
 */
sealed class PetListType<T>(
    val titleI18n: String,
    val types: List<T>,
    @DrawableRes val backgroundResId: Int = R.drawable.bg_pet_board_type_background,
    @DrawableRes val optionBackgroundResId: Int = R.drawable.bg_pet_board_type_option_not_selected,
    @ColorRes val activateTextColor: Int = R.color.pink_700,
    @ColorRes val defaultTextColor: Int = R.color.pink_700,
    val subTitleI18n: String = ""
) {

    companion object {
        /**
         * The list always holds Mission then Market in that order, whatever isStreaming is. The
         * flag is only stored.
         */
        fun createMy(isStreaming: Boolean): My =
            My(
                _title = "pet_my",
                _types = listOf(MyPetInfoType.Mission(), MyPetInfoType.Market()),
                isStreaming = isStreaming,
            )

        /**
         * Both the daily and the all-time entries are tied to the same streamerId.
         */
        fun createLeaderboard(
            streamerId: String,
        ): Leaderboard =
            Leaderboard(
                _title = "pet_rank",
                _types = listOf(
                    LiveLeaderBoardType.DailyPet(streamerId),
                    LiveLeaderBoardType.AllTimePet(streamerId),
                ),
            )

        /**
         * filter keeps the original order and returns a new list. For example, isStreaming = false
         * gives [Market] and isStreaming = true gives [Market, MyAccessory].
         */
        fun createAccessory(isStreaming: Boolean, liveId: String, receiverId: String): Accessory =
            Accessory(
                _title = "pet_accessory",
                // Only the market is offered when not streaming
                _types = mutableListOf(
                    PetAccessoryListType.Market(),
                    PetAccessoryListType.MyAccessory(),
                ).filter { if (!isStreaming) it is PetAccessoryListType.Market else true },
                isStreaming = isStreaming,
                _subTitle = "pet_accessory_subtitle",
                liveId = liveId,
                receiverId = receiverId,
            )
    }

    /**
     * The private title and types are still readable through the base class's titleI18n and types.
     */
    class My(
        private val _title: String,
        private val _types: List<MyPetInfoType>,
        val isStreaming: Boolean,
    ) : PetListType<MyPetInfoType>(titleI18n = _title, types = _types), Parcelable {
        /**
         * Reads the title, the item count, that many items, then the streaming flag, mirroring
         * writeToParcel. Each !! throws NullPointerException if the parcel holds a null where a
         * value is expected.
         */
        private constructor(source: Parcel) : this(
            source.readString()!!,
            ArrayList<MyPetInfoType>().apply {
                // The item count written earlier drives how many items are read back, so an empty
                // list round-trips as count 0 with no items.
                repeat(source.readInt()) { add(source.readParcelable(My::class.java.classLoader)!!) }
            },
            source.readInt() != 0
        )

        override fun describeContents() = 0

        /**
         * The boolean is written as 1 or 0, and the constructor turns it back with != 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(_title)
            writeInt(_types.size)
            _types.forEach { writeParcelable(it, flags) }
            writeInt((if (isStreaming) 1 else 0))
        }

        /**
         * Lists compare element by element, so the result depends on the equals of the
         * MyPetInfoType items.
         */
        override fun equals(other: Any?): Boolean =
            (this === other)
                    || (other is My
                    && _title == other._title
                    && _types == other._types
                    && isStreaming == other.isStreaming
                    )

        /**
         * Combines the same fields as equals, in equals' order, using the factor 31, so equal
         * instances hash alike.
         */
        override fun hashCode(): Int {
            return (_title.hashCode() * 31 + _types.hashCode()) * 31 + isStreaming.hashCode()
        }

        override fun toString(): String {
            return "My(_title=$_title, _types=$_types, isStreaming=$isStreaming)"
        }


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<My> = object : Parcelable.Creator<My> {
                override fun createFromParcel(source: Parcel): My =
                    My(source)

                override fun newArray(size: Int): Array<My?> = arrayOfNulls(size)
            }
        }
    }

    class Leaderboard(
        private val _title: String,
        private val _types: List<LiveLeaderBoardType>,
    ) : PetListType<LiveLeaderBoardType>(
        titleI18n = _title,
        types = _types),
        Parcelable {
        /**
         * Unlike My, there is no flag to read, only the title, the count and the items.
         */
        private constructor(source: Parcel) : this(
            source.readString()!!,
            ArrayList<LiveLeaderBoardType>().apply {
                repeat(source.readInt()) { add(source.readParcelable(Leaderboard::class.java.classLoader)!!) }
            },
        )

        override fun describeContents() = 0

        /**
         * Layout: title, item count, then each item. This must stay in step with the private
         * constructor above.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(_title)
            writeInt(_types.size)
            _types.forEach { writeParcelable(it, flags) }
        }

        /**
         * The comparison covers both fields, checking the title and the list contents.
         */
        override fun equals(other: Any?): Boolean =
            (this === other)
                    || (other is Leaderboard
                    && _title == other._title
                    && _types == other._types)

        override fun hashCode(): Int {
            return _title.hashCode() * 31 + _types.hashCode()
        }

        override fun toString(): String {
            return "Leaderboard(_title=$_title, _types=$_types)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Leaderboard> = object : Parcelable.Creator<Leaderboard> {
                override fun createFromParcel(source: Parcel): Leaderboard =
                    Leaderboard(source)

                override fun newArray(size: Int): Array<Leaderboard?> = arrayOfNulls(size)
            }
        }
    }

    class Accessory(
        private val _title: String,
        private val _types: List<PetAccessoryListType>,
        val isStreaming: Boolean,
        private val _subTitle: String,
        val liveId: String,
        val receiverId: String,
    ) : PetListType<PetAccessoryListType>(titleI18n = _title, types = _types, subTitleI18n = _subTitle), Parcelable {
        /**
         * Read order: title, count, items, streaming flag, subtitle, liveId, receiverId. It
         * matches writeToParcel field for field, and reordering either side would assign the
         * strings to the wrong properties.
         */
        private constructor(source: Parcel) : this(
            source.readString()!!,
            ArrayList<PetAccessoryListType>().apply {
                repeat(source.readInt()) { add(source.readParcelable(Accessory::class.java.classLoader)!!) }
            },
            source.readInt() != 0,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun describeContents() = 0

        /**
         * The flag is encoded as 1 or 0. The three strings follow it in the order the constructor
         * reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(_title)
            writeInt(_types.size)
            _types.forEach { writeParcelable(it, flags) }
            writeInt((if (isStreaming) 1 else 0))
            writeString(_subTitle)
            writeString(liveId)
            writeString(receiverId)
        }

        /**
         * Two Accessory lists are equal only if all six constructor values match, the tab list
         * included.
         */
        override fun equals(other: Any?): Boolean =
            (this === other)
                    || (other is Accessory
                    && _title == other._title
                    && _types == other._types
                    && isStreaming == other.isStreaming
                    && _subTitle == other._subTitle
                    && liveId == other.liveId
                    && receiverId == other.receiverId)


        override fun hashCode(): Int {
            // The six fields are folded left to right, each step multiplying by 31 before adding
            // the next field's hash.
            return ((((_title.hashCode() * 31 + _types.hashCode()) * 31 + isStreaming.hashCode()) * 31 + _subTitle.hashCode()) * 31 + liveId.hashCode()) * 31 + receiverId.hashCode()
        }

        override fun toString(): String {
            return "Accessory(_title=$_title, _types=$_types, isStreaming=$isStreaming, _subTitle=$_subTitle, liveId=$liveId, receiverId=$receiverId)"
        }


        companion object {
            /**
             * As in the other subclasses, newArray returns a null-filled array of the requested
             * size.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Accessory> = object : Parcelable.Creator<Accessory> {
                override fun createFromParcel(source: Parcel): Accessory =
                    Accessory(source)

                override fun newArray(size: Int): Array<Accessory?> = arrayOfNulls(size)
            }
        }
    }

}
