/*
 * Pairs one month's record with the diamond-mission flag. The subtype tells a month view whether
 * it shows the current or the previous month. Both subtypes expose the same two abstract
 * properties through getters over private constructor fields, and being data classes they compare
 * by those fields.
 */
package liverecord

import com.privolor.waveradio.dto.MonthRecord

sealed class MonthState {
    abstract val isDiamondMissionEnabled: Boolean
    abstract val month: MonthRecord

    data class CurrentMonth(
        private val diamondMissionEnabled: Boolean,
        private val currentMonth: MonthRecord
    ) : MonthState() {

        override val isDiamondMissionEnabled: Boolean
            get() = diamondMissionEnabled

        override val month: MonthRecord
            get() = currentMonth
    }

    data class PreviousMonth(
        private val diamondMissionEnabled: Boolean,
        private val previousMonth: MonthRecord
    ) : MonthState() {

        override val isDiamondMissionEnabled: Boolean
            get() = diamondMissionEnabled

        override val month: MonthRecord
            get() = previousMonth
    }
}
