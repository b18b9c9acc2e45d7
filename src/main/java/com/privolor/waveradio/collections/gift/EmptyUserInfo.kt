package com.privolor.waveradio.collections.gift

import android.os.Parcelable

import androidx.annotation.DrawableRes

import kotlinx.parcelize.Parcelize

/**
 * A parcelable empty-state description: a drawable resource, a name string and a description
 * string that has a default value.
 */
@Parcelize
data class EmptyUserInfo(
    @DrawableRes
    val drawableRes: Int,
    val nameI18n: String,
    val descriptionI18n: String = "collect_default_empty"
): Parcelable
