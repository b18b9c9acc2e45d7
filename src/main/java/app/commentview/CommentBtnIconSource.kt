package app.commentview

import androidx.annotation.DrawableRes
import com.privolor.waveradio.R

interface CommentBtnIconSource {

  /**
   * Video mode swaps in a white background; constants may override this per button.
   */
  @DrawableRes
  fun createBackgroundResId(isVideoMode: Boolean): Int =
      (if (isVideoMode) R.drawable.comment_bg_white else R.drawable.comment_bg)

  // Sub-icons shown by a button that groups several others; none by default.
  val icons: List<CommentBtnType>
    get() = emptyList()
}
