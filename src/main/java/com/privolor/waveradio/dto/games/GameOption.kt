/*
 * Describes one betting option in a game, parsed by Gson from JSON, with the player's own stake
 * and the stake of all players, and carries it between Android components as a Parcelable.
 * writeToParcel and createFromParcel must handle fields in the same order because the parcel
 * stores no names, and lists are written with a count before their items. Bet maps its unit onto a
 * CoinDeckView coin type, and the id enums turn the option id string into a typed value.
 */
package com.privolor.waveradio.dto.games

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.live.view.games.redblue.CoinDeckView

data class GameOption(
    @SerializedName("id") val id: String,
    @SerializedName("i18n_key") val nameI18nKey: String,
    @SerializedName("odds") val odds: Float,
    @SerializedName("player_bet_coins") val playerBetCoins: Int, // Total coins of player bet
    @SerializedName("total_bet_coins") val totalBetCoins: Int, // Total coins of all players bet
    @SerializedName("bet_list") val betList: List<Bet>, // Player's bet list
    @SerializedName("level") val level: String?,
    @SerializedName("running_webp_url") val runningWebpUrl: Uri?,
    @SerializedName("victor_webp_url") val victorWebpUrl: Uri?,
    @SerializedName("positions") val positions: List<Int>?,
    @SerializedName("text_border") val textBorder: String,
    @SerializedName("android_option_image_url") val optionImageUrl: Uri?
) : Parcelable {

    /**
     * Pairs a unit, which toCoinType matches against coin type values, with a count; both are
     * parceled as two ints, unit first.
     */
    data class Bet(
        @SerializedName("unit") val unit: Int,
        @SerializedName("count") val count: Int
    ) : Parcelable {
        /**
         * Returns the coin type whose value equals this bet's unit, or null if none matches.
         */
        fun toCoinType(): CoinDeckView.CoinType? {
            // Linear scan over all entries; if two coin types share a value, the first one
            // declared is returned.
            for (coinType in CoinDeckView.CoinType.entries) {
                if (coinType.value == unit) {
                    return coinType
                }
            }
            return null
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(unit)
            parcel.writeInt(count)
        }

        companion object CREATOR : Parcelable.Creator<Bet> {
            override fun createFromParcel(parcel: Parcel): Bet {
                // Kotlin evaluates arguments left to right, so the first int read becomes unit,
                // matching writeToParcel.
                return Bet(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Bet?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the wire format: each write must match a read at the same position in
     * createFromParcel, or every later field is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(nameI18nKey)
        parcel.writeFloat(odds)
        parcel.writeInt(playerBetCoins)
        parcel.writeInt(totalBetCoins)
        // The bet count comes before the bets so the reader knows how many Bet records to consume;
        // an empty list writes only 0.
        parcel.writeInt(betList.size)
        betList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(level)
        parcel.writeParcelable(runningWebpUrl, flags)
        parcel.writeParcelable(victorWebpUrl, flags)
        // For positions [4, 7] this writes 1, 2, 4, 7; for null it writes only 0, and an empty
        // list writes 1, 0, so null and empty stay distinct.
        if (positions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(positions.size)
            positions.forEach { parcel.writeInt(it) }
        }
        parcel.writeString(textBorder)
        parcel.writeParcelable(optionImageUrl, flags)
    }

    companion object CREATOR : Parcelable.Creator<GameOption> {

        override fun createFromParcel(parcel: Parcel): GameOption {
            // These assertions match the non-null constructor parameters and throw if the parcel
            // holds a null string at this position.
            val id = parcel.readString()!!
            val nameI18nKey = parcel.readString()!!
            val odds = parcel.readFloat()
            val playerBetCoins = parcel.readInt()
            val totalBetCoins = parcel.readInt()
            val count = parcel.readInt()
            val betList = mutableListOf<Bet>()
            for (n in 0 until count) {
                betList.add(Bet.CREATOR.createFromParcel(parcel))
            }
            val level = parcel.readString()
            // The class's own loader lets readParcelable find the Uri creator; a null passed to
            // writeParcelable reads back as null.
            val runningWebpUrl = parcel.readParcelable<Uri?>(GameOption::class.java.classLoader)
            val victorWebpUrl = parcel.readParcelable<Uri?>(GameOption::class.java.classLoader)
            // A leading 0 marks a null positions list; otherwise the size follows
            val positions = if (parcel.readInt() == 0) {
                null
            } else {
                val countPositions = parcel.readInt()
                val positions = mutableListOf<Int>()
                for (n in 0 until countPositions) {
                    positions.add(parcel.readInt())
                }
                positions
            }
            val textBorder = parcel.readString()!!
            val optionImageUrl = parcel.readParcelable<Uri?>(GameOption::class.java.classLoader)

            return GameOption(
                id,
                nameI18nKey,
                odds,
                playerBetCoins,
                totalBetCoins,
                betList,
                level,
                runningWebpUrl,
                victorWebpUrl,
                positions,
                textBorder,
                optionImageUrl
            )
        }

        override fun newArray(size: Int): Array<GameOption?> {
            return arrayOfNulls(size)
        }
    }

    enum class Level {
        S,
        A,
        B;
    }

    enum class RedBlueOptionId(val value: String) {
        Red("1"),
        Green("2"),
        Blue("3");

        companion object {
            /**
             * Throws NoSuchElementException when no entry has this id, for example "4"; there is
             * no null fallback.
             */
            fun fromId(id: String): RedBlueOptionId {
                return values().first { it.value == id }
            }
        }
    }

    enum class RacingOptionId(val value: String) {
        Role1("1"),
        Role2("2"),
        Role3("3"),
        Role4("4"),
        Role5("5"),
        Role6("6"),
        Role7("7"),
        Role8("8"),
        Role9("9"),
        Role10("10"),
        Role11("11"),
        Role12("12"),
        Role13("13"),
        Role14("14");

        companion object {
            /**
             * Works the same way as RedBlueOptionId.fromId: ids "1" to "14" resolve, and anything
             * else, such as "0" or "15", throws NoSuchElementException.
             */
            fun fromId(id: String): RacingOptionId {
                return values().first { it.value == id }
            }
        }
    }
}
