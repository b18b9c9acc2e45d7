/*
 * Reads Parcelable and Serializable extras from Intents and Bundles, using the typed getters on
 * API 33 and above and the deprecated untyped getters below it. The Class argument is only passed
 * to the typed getters. Also builds the story-share intent used to send an image to Instagram.
 */
package app.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(name: String, c: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(name, c)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(name)
    }
}

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(name: String, c: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(name, c)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(name)
    }
}

inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(name: String, c: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(name, c)
    } else {
        @Suppress("DEPRECATION")
        val value = getSerializableExtra(name)
        // The reified type check returns null when the stored value is of another type, instead of
        // throwing a ClassCastException at the call site.
        if (value is T) value else null
    }
}

inline fun <reified T : Serializable> Bundle.getSerializableCompat(name: String, c: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(name, c)
    } else {
        @Suppress("DEPRECATION")
        val value = getSerializable(name)
        if (value is T) value else null
    }
}

/**
 * Sets the story action, the PNG type, the image as the interactive asset and both background
 * colours. No target package, flags or URI permission are set here, so the caller must add them if
 * needed.
 */
fun createStoryShareIntent(uri: Uri): Intent {
    val storyShareIntent = Intent()
    storyShareIntent.action = "com.instagram.share.ADD_TO_STORY"
    storyShareIntent.type = "image/png"
    storyShareIntent.putExtra("interactive_asset_uri", uri)
    storyShareIntent.putExtra("top_background_color", "#77FFED")
    storyShareIntent.putExtra("bottom_background_color", "#04CECD")
    return storyShareIntent
}
