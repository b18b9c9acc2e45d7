/*
 * Enumerates the comment bar's button kinds, each giving its icon drawable and, through the
 * interface default, a background chosen by video mode. GIFT and GROUPCALL_QUEUE keep one
 * background in both modes, while MIC and GROUPCALL supply their own video and normal pair.
 */
package app.commentview

import androidx.annotation.DrawableRes
import com.privolor.waveradio.R

enum class CommentBtnType : CommentBtnIconSource {
  AUDIENCE {
    override val iconResId = R.drawable.ic_comment_audience
  },
  SHARE {
    override val iconResId = R.drawable.ic_comment_share
  },
  GIFT {
    override val iconResId = R.drawable.ic_comment_gift
    override fun createBackgroundResId(isVideoMode: Boolean)= R.drawable.comment_bg_red
  },
  MIC {
    override val iconResId = R.drawable.password_show
    override fun createBackgroundResId(isVideoMode: Boolean) = (if (isVideoMode) R.drawable.red_white_bg else R.drawable.red_bg)
  },
  FUNCTION {
    override val iconResId = R.drawable.ic_comment_function
  },
  GROUPCALL {
    override val iconResId = R.drawable.ic_comment_groupcall
    override fun createBackgroundResId(isVideoMode: Boolean) =  (if (isVideoMode) R.drawable.groupcall_red_white_bg else R.drawable.groupcall_red_bg)
  },
  GROUPCALL_QUEUE {
    override val iconResId = R.drawable.ic_comment_groupcall_queue
    override fun createBackgroundResId(isVideoMode: Boolean)= R.drawable.comment_bg_queue
  },
  GAME {
    override val iconResId = R.drawable.ic_comment_game
  },
  CHAT {
    override val iconResId = R.drawable.password_hide
  },
  Pet {
    override val iconResId = R.drawable.ic_comment_pet
  },
  Pager {
    // Pager has no icon of its own (0) and instead groups the GAME and Pet buttons through icons.
    override var iconResId = 0
    override val icons
      get() = listOf(GAME, Pet)
  };

  /**
   * Every constant must override this, and the annotation marks the value as a drawable id.
   */
  @get:DrawableRes
  abstract val iconResId: Int
}
