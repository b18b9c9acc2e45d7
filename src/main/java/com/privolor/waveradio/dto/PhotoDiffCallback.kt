/*
 * Compares old and new photo lists for DiffUtil so a RecyclerView adapter can dispatch only the
 * changes. DiffUtil calls areItemsTheSame to pair entries, then areContentsTheSame on paired
 * entries, and asks getChangePayload for paired entries whose contents differ.
 */
package com.privolor.waveradio.dto

import androidx.recyclerview.widget.DiffUtil

class PhotoDiffCallback(
    private val oldList: List<PhotoDtoBase>,
    private val newList: List<PhotoDtoBase>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Empty slots have no id, so two empties are the same item only when their isEnabled flags
        // agree; an enabled and a disabled empty count as one removal plus one insertion. Other
        // pairs match by data-class equality over all fields.
        return if (oldList[oldItemPosition] is PhotoDtoBase.PhotoDtoEmpty && newList[newItemPosition] is PhotoDtoBase.PhotoDtoEmpty) {
            (oldList[oldItemPosition] as PhotoDtoBase.PhotoDtoEmpty).isEnabled == (newList[newItemPosition] as PhotoDtoBase.PhotoDtoEmpty).isEnabled
        } else oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // An empty slot and a photo never count as equal in contents.
        if (oldList[oldItemPosition]::class.java != newList[newItemPosition]::class.java) {
            return false
        }
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // For a photo, the payload wraps the new PhotoDto so the bind call receives it among its
        // payloads.
        return when (newList[newItemPosition]) {
            is PhotoDtoBase.PhotoDto -> PhotoChangePayload((newList[newItemPosition] as PhotoDtoBase.PhotoDto))
            is PhotoDtoBase.PhotoDtoEmpty -> PhotoChangePayload((newList[newItemPosition] as PhotoDtoBase.PhotoDto))
        }
    }
}
