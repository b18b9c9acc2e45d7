/*
 * Models one game's state as Gson maps it from JSON through @SerializedName keys, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed sequence,
 * and CREATOR.createFromParcel reads them back in that same sequence, so the two must change
 * together. Lists go as a count followed by their elements, enums as their name strings, and
 * nullable fields as a 0/1 presence flag followed by the value only when present. Nested Round,
 * Card and GameOption values are written inline by their own writeToParcel and rebuilt by their
 * own CREATORs.
 */
package com.privolor.waveradio.dto.games

import annotations.AnyOverride
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameDto(
    @SerializedName("id") val id: Int,
    @SerializedName("options") val options: List<GameOption>,
    @SerializedName("bet_units") val betUnits: List<Int>,
    @SerializedName("ended_at_ms") val endedAtInMilli: Long,
    @SerializedName("status") val status: Status,
    @SerializedName("render_list") val renderList: List<Round>,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("pubsub_provider") @AnyOverride val pubSubProvider: Int,
    @SerializedName("pubsub_provider_v2") val pubSubProviderV2: Int,
    @SerializedName("betted_user_id")val bettedUserId: String,
    @SerializedName("player_result") val playerResult: PlayerResult?,
    @SerializedName("player_action") val playerAction: PlayerAction?,
    @SerializedName("player_remained_coins") val playerRemainedCoins: Int?,
    @SerializedName("red_card")
    val redCard: Card?,
    @SerializedName("blue_card")
    val blueCard: Card?,
    @SerializedName("result_option")
    val result: GameOption?,
) : Parcelable {
    /**
     * One entry of renderList, parcelled as an int, a long and an int; showStartWord defaults to
     * false when it is built without that argument.
     */
    data class Round(
        @SerializedName("type") val type: Int,
        @SerializedName("ended_at_ms") val endedAtInMilli: Long,
        @SerializedName("show_startword") val showStartWord: Boolean = false
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeLong(endedAtInMilli)
            // Parcel is given no boolean here, so true is stored as 1 and false as 0, and the
            // reader treats any non-zero value as true.
            parcel.writeInt(if (showStartWord) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Round> {
                override fun createFromParcel(parcel: Parcel): Round {
                    // Arguments are read in the order writeToParcel wrote them: type, then
                    // endedAtInMilli, then the flag.
                    return Round(
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Round?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * In JSON the status arrives as the strings "0" to "3", which Gson maps to these constants; in
     * a Parcel it is stored by constant name instead.
     */
    enum class Status {
        @SerializedName("0")
        Default,

        @SerializedName("1")
        Running,

        @SerializedName("2")
        Done,

        @SerializedName("3")
        IsReady,
    }

    /**
     * A suit and a number, parcelled as the suit's name followed by the number.
     */
    data class Card(@SerializedName("suits") val suits: Suit,
    @SerializedName("number") val number: Int ): Parcelable {

        enum class Suit {
            @SerializedName("1")
            Spade,
            @SerializedName("2")
            Heart,
            @SerializedName("3")
            Diamond,
            @SerializedName("4")
            Club;

            companion object {
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(suits.name)
            parcel.writeInt(number)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Card> {
                override fun createFromParcel(parcel: Parcel): Card {
                    // valueOf throws if the stored name matches no Suit constant, and the !!
                    // throws if the string read back is null.
                    return Card(Suit.valueOf(parcel.readString()!!), parcel.readInt())
                }

                override fun newArray(size: Int): Array<Card?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the contract createFromParcel depends on; reordering or inserting a
     * field on one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The count comes first so the reader knows how many GameOption records follow; with 3
        // options this writes 3 and then three inline records.
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(betUnits.size)
        betUnits.forEach { parcel.writeInt(it) }
        parcel.writeLong(endedAtInMilli)
        // Stored by constant name, so renaming a Status constant makes earlier parcels fail
        // Status.valueOf when read.
        parcel.writeString(status.name)
        parcel.writeInt(renderList.size)
        renderList.forEach {round -> round.writeToParcel(parcel, flags) }
        parcel.writeLong(timestamp)
        parcel.writeInt(pubSubProvider)
        parcel.writeInt(pubSubProviderV2)
        parcel.writeString(bettedUserId)
        // Presence flag: 0 means null and nothing else is written, and 1 means the name string
        // follows.
        if (playerResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(playerResult.name)
        }
        if (playerAction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(playerAction.name)
        }

        // With 50 coins this writes 1 and then 50; with null it writes only 0, so the reader must
        // not read a value after a 0.
        if (playerRemainedCoins == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(playerRemainedCoins)
        }

        // A present card is written inline as its suit name and number after the flag 1.
        if (redCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            redCard.writeToParcel(parcel, flags)
        }

        if (blueCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            blueCard.writeToParcel(parcel, flags)
        }

        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            result.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameDto> {
            // Reads each value in the same order writeToParcel wrote it, collecting values into
            // locals before one constructor call.
            override fun createFromParcel(parcel: Parcel): GameDto {
                val id = parcel.readInt()
                val options = mutableListOf<GameOption>()
                val optionSize = parcel.readInt()
                // Reads exactly optionSize records; a count of 0 leaves the list empty, and 0..<n
                // yields no indices when n is 0.
                for (it in 0..<optionSize) {
                    options.add(GameOption.CREATOR.createFromParcel(parcel))
                }
                val betUnits = mutableListOf<Int>()
                val betUnitsSize = parcel.readInt()
                for (it in 0..<betUnitsSize) {
                    betUnits.add(parcel.readInt())
                }
                val endedAtInMilli = parcel.readLong()
                // Throws if the stored name is not a Status constant, so a damaged or mismatched
                // parcel fails here rather than producing a default.
                val status = Status.valueOf(parcel.readString()!!)
                val renderListSize = parcel.readInt()
                val renderList = mutableListOf<Round>()
                for (it in 0..<renderListSize) {
                    renderList.add(Round.CREATOR.createFromParcel(parcel))
                }
                val timestamp = parcel.readLong()
                val pubSubProvider = parcel.readInt()
                val pubSubProvider2 = parcel.readInt()

                // bettedUserId is non-null in the class, so a null read from the parcel throws
                // here.
                val bettedUserId = parcel.readString()!!
                // When the flag is 0 no string follows, so the next read belongs to playerAction's
                // flag.
                val playerResult =
                    if (parcel.readInt() == 0) null else PlayerResult.valueOf(parcel.readString()!!)

                val playerAction =
                    if (parcel.readInt() == 0) null else PlayerAction.valueOf(parcel.readString()!!)

                val playerRemainedCoins =
                    if (parcel.readInt() == 0) null else parcel.readInt()

                val redCard: Card? =
                    if (parcel.readInt() == 0) null else Card.CREATOR.createFromParcel(parcel)

                val blueCard: Card? =
                    if (parcel.readInt() == 0) null else Card.CREATOR.createFromParcel(parcel)

                val result: GameOption? =
                    if (parcel.readInt() == 0) null else GameOption.CREATOR.createFromParcel(parcel)

                // Arguments must stay in constructor order, which differs from nothing written
                // above except that pubSubProvider2 fills pubSubProviderV2.
                return GameDto(
                    id,
                    options,
                    betUnits,
                    endedAtInMilli,
                    status,
                    renderList,
                    timestamp,
                    pubSubProvider,
                    pubSubProvider2,
                    bettedUserId,
                    playerResult,
                    playerAction,
                    playerRemainedCoins,
                    redCard,
                    blueCard,
                    result
                )
            }

            override fun newArray(size: Int): Array<GameDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
