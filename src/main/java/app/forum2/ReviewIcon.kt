package app.forum2

import com.privolor.waveradio.R

/** The icon of a history row's button: the review notice while the post is reviewed, else the more menu. */
internal fun reviewIconResId(isReviewing: Boolean): Int =
    if (isReviewing) R.drawable.ic_image_gray_50 else R.drawable.ic_more
