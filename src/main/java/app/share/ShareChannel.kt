/*
 * Defines the fixed set of destinations offered when sharing, each pairing an optional app
 * package, an icon drawable, an intent action and a label key. The five app entries name a
 * specific package and use their display name as labelKey. Image, Copy and More have no package
 * and use sharepanel_ keys instead.
 */
package app.share

import android.content.Intent
import androidx.annotation.DrawableRes
import com.privolor.waveradio.R

enum class ShareChannel(
    val pkg: String?,
    @DrawableRes val drawableRes: Int,
    val action: String,
    val labelKey: String
) {
    Instagram(
        pkg = "com.instagram.android",
        drawableRes = R.drawable.share_store_icon_ig,
        action = Intent.ACTION_SEND,
        labelKey = "Instagram"
    ),
    Facebook(
        pkg = "com.facebook.katana",
        drawableRes = R.drawable.share_store_icon_fb,
        action = Intent.ACTION_SEND,
        labelKey = "Facebook"
    ),
    Messenger(
        pkg = "com.facebook.orca",
        drawableRes = R.drawable.share_store_icon_fbmessager,
        action = Intent.ACTION_SEND,
        labelKey = "Messenger"
    ),
    Line(
        pkg = "jp.naver.line.android",
        drawableRes = R.drawable.share_store_icon_line,
        action = Intent.ACTION_SEND,
        labelKey = "Line"
    ),
    X(
        pkg = "com.twitter.android",
        drawableRes = R.drawable.share_store_icon_x,
        action = Intent.ACTION_SEND,
        labelKey = "X"
    ),
    Image(
        pkg = null,
        drawableRes = R.drawable.share_store_icon_photo,
        action = Intent.ACTION_SEND,
        labelKey = "sharepanel_channel_photo"
    ),
    /**
     * Copy is the only entry whose action is an empty string rather than ACTION_SEND.
     */
    Copy(
        pkg = null,
        drawableRes = R.drawable.share_store_icon_copylink,
        action = "",
        labelKey = "sharepanel_channel_copy"
    ),
    More(
        pkg = null,
        drawableRes = R.drawable.share_store_icon_more,
        action = Intent.ACTION_SEND,
        labelKey = "sharepanel_channel_other"
    )
}
