/*
 * Builds section header rows. It names the Section item class and the header layout, and creates a
 * SectionViewHolder for each inflated view.
 */
package com.privolor.waveradio.signin

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class SectionDelegate : ItemBuilder<SignInItem.Section> {
    override fun getItemType(): Class<SignInItem.Section> =
        SignInItem.Section::class.java
    override fun getLayoutId(): Int =
        R.layout.text_frame

    override fun createViewHolder(itemView: View): ItemHolder<SignInItem.Section> = SectionViewHolder(itemView = itemView)
}
