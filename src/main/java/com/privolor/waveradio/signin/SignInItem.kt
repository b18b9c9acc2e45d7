/*
 * Models the two kinds of sign-in list row, country codes and letter headers; isSameItem matches
 * rows of the same kind by their key.
 */
package com.privolor.waveradio.signin

import app.bindingadapters.DiffItem

sealed class SignInItem : DiffItem<SignInItem> {
    data class CountryCode(
        val countryId: String,
        val countryInfo: String,
        val countryCode: String,
    ) : SignInItem() {
        /**
         * countryCode alone is the key, and countryId and countryInfo are ignored.
         */
        override fun isSameItem(item: SignInItem): Boolean =
            item is CountryCode && item.countryCode == countryCode
    }

    data class Section(
        val character: Char,
    ) : SignInItem() {
        override fun isSameItem(item: SignInItem): Boolean =
            item is Section && character == item.character
    }
}
