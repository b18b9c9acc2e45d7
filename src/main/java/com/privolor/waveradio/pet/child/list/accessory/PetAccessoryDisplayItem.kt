/*
 * Holds one pet accessory as a Parcelable list row, with optional price, timing, senders and
 * status. List diffing treats two rows as the same entry purely by accessoryId.
 */
package com.privolor.waveradio.pet.child.list.accessory

import android.net.Uri
import android.os.Parcelable
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryStatus
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryType
import java.time.Instant
import kotlinx.parcelize.Parcelize

@Parcelize
data class PetAccessoryDisplayItem(
    val accessoryId: String,
    val iconUrl: Uri,
    val titleI18nKey: String,
    val type: PetAccessoryType,
    val isStreamer: Boolean,
    val price: Int? = null,
    val durationInSeconds: Instant? = null,
    val expiredTime: Instant? = null,
    val senders: List<UserInfo>? = null,
    val status: PetAccessoryStatus? = null,
) : DiffItem<PetAccessoryDisplayItem>, Parcelable {

    /**
     * Only the id is compared, so a changed price, status or sender list still matches the same
     * row.
     */
    override fun isSameItem(item: PetAccessoryDisplayItem): Boolean =
        item.accessoryId == accessoryId
}
