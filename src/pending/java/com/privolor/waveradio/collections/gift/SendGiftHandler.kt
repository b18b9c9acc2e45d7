/*
 * Sends a gift through the fragment's view model and reacts to the result, raising a loading flag
 * first and clearing it on either outcome. A not-enough-points error goes to the fragment's
 * handler, and any other error shows a retry toast. On success, a celebration dialog shows and the
 * matching gift's count is updated in the shared Compose state.
 */
package com.privolor.waveradio.collections.gift

import androidx.compose.runtime.MutableState
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.collections.gift.model.DisplayData
import app.util.getLocalizedString
import toast.ToastEvent
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * Implements a (giftId, toUserId) function type, so an instance can be passed wherever that
 * callback is expected.
 */
class SendGiftHandler(
    private val fragment: CollectionGiftDetailPagerFragment,
    private val giftState: MutableState<DisplayData.GiftDetail>,
) : (String, String) -> Unit {
    override fun invoke(giftId: String, toUserId: String) {
        fragment.viewModel.saveLoadingSendGift(true)
        fragment.viewModel.sendGift(
            giftId = giftId,
            toUserId = toUserId,
        ).subscribeBy(onError = {
            fragment.viewModel.saveLoadingSendGift(false)
            val error = fragment.errorParser.parse(it)
            when (error?.code) {
                // If parse returns null, the code is null and falls through to the generic toast.
                WaveDomainErrorCode.GiftNotEnoughPoint -> fragment.onNotEnoughPoint()
                else -> {
                    fragment.showToast(
                        ToastEvent.ActionType.ToastMessage(
                            fragment.requireContext().getLocalizedString("toast_errortryagain")
                        )
                    )
                }
            }
        }, onSuccess = {
            fragment.viewModel.saveLoadingSendGift(false)
            val toastI18N = it.toastI18n

            fragment.showToast(
                ToastEvent.ActionType.DialogParams(
                    icon = R.drawable.img_gift_celebrate,
                    message = toastI18N.getColoredHtmlString(fragment.requireContext())
                        .toString()
                )
            )
            //선물 개수 변경
            val currentTotalGifts = giftState.value.totalGifts.toMutableList()
            val index = currentTotalGifts.indexOfFirst { gift ->
                gift.id == it.resultGift.giftId
            }
            if (index != -1) {
                // Replaces the count with the server's value instead of incrementing it, so
                // repeated successes do not drift.
                currentTotalGifts[index] =
                    currentTotalGifts[index].copy(count = it.resultGift.count)
                // Assigns a new copy rather than mutating the list in place, so MutableState sees
                // a changed value and recomposes.
                giftState.value =
                    giftState.value.copy(totalGifts = currentTotalGifts)
            }
            fragment.notifyGiftChanged(requirePoint = true)
        }).addTo(fragment.disposables)
    }
}
