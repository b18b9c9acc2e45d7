/*
 * Tracks app bar collapse on the playlist screen, swapping the toolbar title and forwarding an
 * expansion progress to the activity.
 */
package com.privolor.waveradio.playlist

import com.google.android.material.appbar.AppBarLayout
import app.ui.binding.MainScreenBinding

class AppBarOffsetListener(
  private val binding: MainScreenBinding,
  private val activity: PlaylistActivity,
) : AppBarLayout.OnOffsetChangedListener {
  private var isShow = true

  private var cachedScrollRange = -1

  override fun onOffsetChanged(appLayout: AppBarLayout, verticalOffset: Int) {
    if (this.cachedScrollRange == -1) {
      this.cachedScrollRange = appLayout.totalScrollRange
    }
    // A zero sum means fully collapsed, as with range 300 and offset -300. The title then becomes
    // the user's name, or a space when there is no user.
    if (this.cachedScrollRange + verticalOffset == 0) {
      val collapsingToolbar = this.binding.collapsingToolbar
      val dto = PlaylistActivity.getUser(this.activity)
      collapsingToolbar.setTitle((dto?.name ?: " "))
      this.isShow = true
    } else if (this.isShow) {
      this.binding.collapsingToolbar.setTitle(" ")
      this.isShow = false
    }
    // Offset -150 over range 300 gives 0.5; fully expanded gives 1 and fully collapsed gives 0.
    val progress = 1.0f - (Math.abs(verticalOffset.toFloat()) / appLayout.totalScrollRange)
    PlaylistActivity.updateCollapseProgress(this.activity, this.binding, progress)
  }
}
