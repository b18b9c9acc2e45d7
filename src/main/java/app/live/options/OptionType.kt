/*
 * Lists the live options, each with an index and the drawable its row shows.
 */
package app.live.options

import androidx.annotation.DrawableRes
import com.privolor.waveradio.R

/**
 * index runs from 12 down to 1 in declaration order, so it differs from ordinal; for example,
 * Setting has ordinal 0 but index 12.
 */
enum class OptionType(val index: Int, @DrawableRes val iconResId: Int) {
    Setting(12, R.drawable.ic_option_setting),
    DailyCheckIn(11, R.drawable.ic_dailycheckin_100x100),
    LiveRecord(10, R.drawable.ic_record_100x100),
    Gem(9, R.drawable.ic_gem_100x100),
    WaveBee(8, R.drawable.ic_beeroyal_100x100),
    Donator(7, R.drawable.ic_donator_100x100),
    BagMission(6, R.drawable.ic_bagmission_100x100),
    Collections(5, R.drawable.ic_collectiongift_100x100),
    DecoCenter(4, R.drawable.ic_decocenter_100x100),
    RoyalCenter(3, R.drawable.ic_royalcenter_100x100),
    Subscribing(2, R.drawable.ic_subscribe_100x100),
    DiamondMission(1, R.drawable.ic_diamondmission_100x100),
    ;
}
