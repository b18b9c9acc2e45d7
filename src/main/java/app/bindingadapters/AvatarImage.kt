/*
 * Extension functions on AvatarInfo that draw an avatar into an ImageView. Each function chooses
 * between two sources: official avatars get the bundled app icon, and all other avatars load from
 * the info's own avatarUri.
 */
package app.bindingadapters

import android.net.Uri
import android.widget.ImageView
import app.di.ImageLoader
import app.util.ImageOptions
import app.util.loadAvatar
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.AvatarInfo

/**
 * Official avatars always show the bundled app icon and get no click listener; a listener set
 * on an earlier bind of this reused view is cleared.
 */
fun AvatarInfo.bindAvatarWithClick(avatarImageView: ImageView, onAvatarClick: (Uri) -> Unit) {
    if (this.isCustomOfficialAvatar) {
        ImageLoader
            .with(avatarImageView)
            .asBitmap()
            .load(R.drawable.ic_icon_72)
            .placeholder(R.drawable.ic_default_avatar_40)
            .error(R.drawable.ic_default_avatar_40)
            .circleCrop()
            .into(avatarImageView)
        avatarImageView.setOnClickListener(null)
    } else {
        // Copied into a local so the click lambda passes on the same URI that was loaded at bind
        // time.
        val avatarUri = this.avatarUri
        avatarImageView.loadCircleImage(avatarUri)
        avatarImageView.setOnClickListener {
            onAvatarClick.invoke(avatarUri)
        }
    }
}

/**
 * Unlike bindAvatarWithClick, this leaves any click listener untouched. The official icon gets the
 * medium rounded options instead of a circle crop, and the placeholder and error images differ.
 */
fun AvatarInfo.bindAvatarImage(avatarImageView: ImageView) {
    if (this.isCustomOfficialAvatar) {
        ImageLoader
            .with(avatarImageView)
            .asBitmap()
            .load(R.drawable.ic_icon_72)
            .apply(ImageOptions.mediumRoundedOptions)
            .placeholder(R.drawable.ic_default_image_72)
            .error(R.drawable.ic_default_image_72)
            .into(avatarImageView)
    } else {
        avatarImageView.loadAvatar(avatarUri)
    }
}
