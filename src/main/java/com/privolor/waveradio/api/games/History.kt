/*
 * Parcelable wrapper around one GameOption.RedBlueOptionId; the value is private, so only
 * generated members such as equals and parceling use it.
 */
package com.privolor.waveradio.api.games

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.privolor.waveradio.dto.games.GameOption

import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 1)
@Parcelize
data class History(
    private val type: GameOption.RedBlueOptionId
) : Parcelable
