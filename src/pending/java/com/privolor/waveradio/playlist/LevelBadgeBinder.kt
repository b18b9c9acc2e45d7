/*
 * Renders a user level badge into the screen's badge text view, combining a level fixed at
 * construction with the badge's icon and gradient colors.
 */
package com.privolor.waveradio.playlist

import com.privolor.waveradio.dto.config.UserLevelBadge
import app.util.TextViewStyles
import app.ui.binding.MainScreenBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import app.display.DisplayUtil

internal class LevelBadgeBinder(
  private val binding: MainScreenBinding,
  private val level: Int,
) : Lambda<Unit>(1),
    Function1<UserLevelBadge, Unit> {
  override operator fun invoke(levelBadge: UserLevelBadge) {
    this.applyLevelBadge(levelBadge)
  }

  fun applyLevelBadge(levelBadge: UserLevelBadge) {
    // The two size arguments are 10dp converted to pixels for the current display density.
    TextViewStyles.setLevelBadge(
      this.binding.levelBadgeTextView,
      this.level.toString(),
      levelBadge.iconUrl,
      levelBadge.fromColor,
      levelBadge.toColor,
      2,
      false,
      DisplayUtil.dpToPx(10),
      DisplayUtil.dpToPx(10),
    )
  }
}
