/*
 * Results of a mission reward request: a claim to show in the reward dialog, or an error toast.
 */
package com.privolor.waveradio.live.view.newbie_misson

import android.os.Parcelable
import com.privolor.waveradio.dto.newbie_mission.RewardDto
import kotlinx.parcelize.Parcelize
import toast.ToastEvent

sealed class MissionRewardState {
    /**
     * Parcelable so the claim can travel in the dialog's arguments Bundle.
     */
    @Parcelize
    data class Claim(val rewardDto: RewardDto, val liveId: String, val receiveId: String) :
        Parcelable,
        MissionRewardState()

    data class Error(val toastType: ToastEvent.ActionType) : MissionRewardState()
}
