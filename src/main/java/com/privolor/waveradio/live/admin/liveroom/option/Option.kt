/*
 * Defines the fixed set of admin actions, each passing its key as title. ReportContent, Block and
 * Delete take index 1, 2 and 3, and the others take 0.
 */
package com.privolor.waveradio.live.admin.liveroom.option

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Option(
    val title: String,
    enabled: Boolean = true,
    val index: Int = 0
) : Parcelable {
    /**
     * Only i18nKey is parcelled and compared by equals, so isEnabled comes back as true after
     * unparcelling.
     */
    var isEnabled = enabled

    @Parcelize
    data class KickOut(
        val i18nKey: String = "admin_setting_kick"
    ) : Option(i18nKey)

    @Parcelize
    data class ReportContent(
        val i18nKey: String = "block_user_content"
    ) : Option(i18nKey, true, 1)

    @Parcelize
    data class Block(
        val i18nKey: String = "btn_block"
    ) : Option(i18nKey, true, 2)

    @Parcelize
    data class Delete(
        val i18nKey: String = "btn_delete"
    ) : Option(i18nKey, true, 3)

    @Parcelize
    data class Report(
        val i18nKey: String = "btn_report"
    ) : Option(i18nKey)

    @Parcelize
    data class BanMessage(val i18nKey: String) : Option(i18nKey)

    @Parcelize
    data class SetupAdmin(val i18nKey: String) : Option(i18nKey)
}
