/*
 * Handles the result of a block confirmation for one user, blocking through the activity's view
 * model and showing a toast. Results other than OK do nothing.
 */
package com.privolor.waveradio.playlist

import activityresult.ActivityResultData
import app.bindingadapters.StringResolver
import com.privolor.waveradio.dto.UserDto
import toast.ToastEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class BlockResultHandler(
  private val dto: UserDto,
  private val activity: PlaylistActivity,
) : Lambda<Unit>(1),
    Function1<ActivityResultData, Unit> {
  override operator fun invoke(blockResult: ActivityResultData) {
    this.onBlockResult(blockResult)
  }

  fun onBlockResult(blockResult: ActivityResultData) {
    // -1 is Activity.RESULT_OK
    if (blockResult.resultCode == -1) {
      val toastType: ToastEvent.ActionType
      // Role 1 accounts are refused: only the warning toast is shown and no block request is made.
      if (this.dto.role == 1) {
        toastType = ToastEvent.ActionType.ToastMessage(
          StringResolver.getLocalizedString(this.activity, "toast_cantblockofficialaccount"))
      } else {
        // The block request is issued before the confirmation toast is shown.
        PlaylistActivity.getUserActionViewModel(this.activity).blockUser(this.dto)
        toastType = ToastEvent.ActionType.ToastMessage(
          StringResolver.getLocalizedString(this.activity, "toast_blocked"))
      }
      this.activity.showToast(toastType)
    }
  }
}
