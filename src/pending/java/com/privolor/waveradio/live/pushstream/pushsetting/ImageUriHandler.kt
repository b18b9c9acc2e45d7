/*
 * Applies a picked image URI: it hides the more icon, updates the preview, and passes the URI as a
 * string to both the background loader and the stored image URL.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.net.Uri
import android.view.View
import app.ui.binding.RadioPlayerBinding
import kotlin.Unit

internal class ImageUriHandler(
    private val binding: RadioPlayerBinding,
    private val fragment: PushSettingFragment
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        binding.moreIcon.visibility = View.GONE
        fragment.updatePreview(uri)
        fragment.loadBackground(uri.toString())
        fragment.setImageUrl(uri.toString())
    }
}
