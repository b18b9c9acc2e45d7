package viewext

import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.bindingadapters.bindAvatarWithClick
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.dto.message.AvatarInfo

// View helpers under the names the profile page calls them by.

/** A click listener that lets one click through per half second. */
fun View.setOnSingleClickListener(action: () -> Unit) = setDebouncedClickListener(action = action)

/** Shows the avatar in [imageView]; a tap hands its address to [onClick]. */
fun AvatarInfo.bindTo(imageView: ImageView, onClick: (Uri) -> Unit) = bindAvatarWithClick(imageView, onClick)
