/*
 * Builds rows for country codes. It names the item class and the row layout, and creates a holder
 * that forwards row taps to onClick.
 */
package com.privolor.waveradio.signin

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class CountryDelegate(
    private val onClick: (String, String) -> Unit,
) : ItemBuilder<SignInItem.CountryCode> {
    override fun getItemType(): Class<SignInItem.CountryCode> =
        SignInItem.CountryCode::class.java
    override fun getLayoutId(): Int =
        R.layout.frame_texts

    /**
     * Every holder shares this delegate's onClick.
     */
    override fun createViewHolder(itemView: View): ItemHolder<SignInItem.CountryCode> =
        CountryViewHolder(itemView, onClick)
}
