/*
 * Acts on a choice from the options list for the user shown by the playlist activity. It either
 * reports that user or, for Block, opens their user info.
 */
package com.privolor.waveradio.playlist

import com.privolor.waveradio.live.admin.liveroom.option.Option
import app.util.getLocalizedString
import toast.ToastEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class OptionSelectionHandler(
  private val activity: PlaylistActivity,
  private val options: List<Option>,
) : Lambda<Unit>(1),
    Function1<Int, Unit> {
  override operator fun invoke(selectedIdx: Int) {
    this.onOptionSelected(selectedIdx)
  }

  fun onOptionSelected(selectedIdx: Int) {
    val dto = PlaylistActivity.getUser(this.activity)
    // selectedIdx must be a valid position in options; List indexing throws otherwise.
    val selected = this.options[selectedIdx]
    if (selected is Option.Report || selected is Option.ReportContent) {
      this.activity.showToast(ToastEvent.ActionType.ToastMessage(
        getLocalizedString(this.activity, "toast_reported")))
      // The reported toast appears even without a user, but the report request needs one.
      if (dto != null) {
        PlaylistActivity.getUserActionViewModel(this.activity).reportUser(dto)
      }
    } else if (selected is Option.Block && dto != null) {
      PlaylistActivity.showUserInfo(this.activity, dto)
    }
  }
}
