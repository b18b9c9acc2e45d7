/*
 * Runs follow or unfollow for one user when the matching menu option is chosen, and shows whatever
 * toast the follow use case returns.
 */
package com.privolor.waveradio.playlist

import app.report.MenuOption
import com.privolor.waveradio.dto.UserDto
import toast.ToastEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MenuActionHandler(
  private val activity: PlaylistActivity,
  private val dto: UserDto,
) : Lambda<Unit>(1),
    Function1<MenuOption, Unit> {
  override operator fun invoke(clicked: MenuOption) {
    this.onMenuAction(clicked)
  }

  fun onMenuAction(clicked: MenuOption) {
    // Any other option yields null, and a null result from either use case call also means no
    // toast.
    val toastType: ToastEvent.ActionType? = when (clicked) {
      MenuOption.Follow -> {
        PlaylistActivity.getFollowUseCase(this.activity).follow(this.dto)
      }

      MenuOption.Unfollow -> {
        PlaylistActivity.getFollowUseCase(this.activity).unfollow(this.dto)
      }

      else -> null
    }
    toastType?.let { this.activity.showToast(it) }
  }
}
