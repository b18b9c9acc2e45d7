/*
 * Pairs a red/blue game record with its background position in a list; two items are equal only
 * when both the record and the position match.
 */
package com.privolor.waveradio.live.view.games.redblue

class RedBlueGameRecordListItem(
    val record: RedBlueGameView.PlateType,
    val backgroundType: BackgroundType
) {
    enum class BackgroundType {
        Top, Middle, Bottom, Single
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RedBlueGameRecordListItem) return false

        if (record != other.record) return false
        return backgroundType == other.backgroundType
    }

    /**
     * Combines both fields with the usual 31 multiplier, using the same fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = record.hashCode()
        result = 31 * result + backgroundType.hashCode()
        return result
    }

    override fun toString(): String {
        return "RedBlueGameRecordListItem(record=$record, backgroundType=$backgroundType)"
    }
}
