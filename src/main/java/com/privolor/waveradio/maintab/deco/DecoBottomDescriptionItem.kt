/*
 * A single stateless parcelable list entry whose isSameItem always returns true, so any two
 * instances count as the same item.
 */
package com.privolor.waveradio.maintab.deco

import android.os.Parcelable
import app.bindingadapters.DiffItem
import kotlinx.parcelize.Parcelize

@Parcelize
internal object DecoBottomDescriptionItem : Parcelable, DiffItem<DecoBottomDescriptionItem> {
    override fun isSameItem(item: DecoBottomDescriptionItem): Boolean = true
}
