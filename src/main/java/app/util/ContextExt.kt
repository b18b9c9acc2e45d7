/*
 * Extension and top-level helpers for `Context` and `PackageManager`: localized string lookup via
 * `StringResolver`, dp conversion, timestamped media file names, API-level-dependent package info,
 * an activity usability check, and share choosers. Each string helper exists both as an extension
 * and as a plain function taking the context.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ShareCompat
import app.locale.LocaleHelper
import app.bindingadapters.StringResolver
import logging.Logger
import toast.ToastEvent
import com.privolor.waveradio.R
import com.privolor.waveradio.util.data.Log
import java.text.SimpleDateFormat
import java.util.Date

fun Context.createTryAgainToast(): ToastEvent.ActionType.ToastMessage =
    ToastEvent.ActionType.ToastMessage(getLocalizedString("toast_errortryagain"))

/**
 * A null secure setting is logged to Crashlytics and replaced by an empty string, so callers may
 * get "" rather than null.
 */
fun Context.getAndroidId(): String = Settings.Secure.getString(this.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: run {
    Log.logToCrashlytics("get androidId is null")
    ""
}

/**
 * The fractional pixel count is truncated, e.g. 10 dp at density 2.75 gives 27.5, returned as 27.
 */
fun Context.dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

fun Context.getLocalizedString(key: String) = StringResolver.getLocalizedString(this, key)

/**
 * The plain function and the extension would compile to the same static JVM signature, so
 * `JvmName` gives this one a distinct name.
 */
@JvmName("getLocalizedStringOf")
fun getLocalizedString(context: Context, key: String) = StringResolver.getLocalizedString(context, key)

fun Context.getFormattedString(key: String, vararg param: Any) = StringResolver.getFormattedString(this, key, *param)

@JvmName("getFormattedStringOf")
fun getFormattedString(context: Context, key: String, vararg param: Any) = StringResolver.getFormattedString(context, key, *param)

fun Context.createMediaFileName(mediaType: String): String {
    // The name is "WAVE_", a 15-character timestamp, a dot and `mediaType`, so "png" yields a name
    // ending in ".png".
    val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", LocaleHelper.getLocale(this))
    return "WAVE_" + simpleDateFormat.format(Date()) + "." + mediaType
}

@Suppress("DEPRECATION")
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo = when {
    // API 33 and above need the `PackageInfoFlags` overload; the int-flag overload is deprecated
    // there, hence the suppression.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    else -> getPackageInfo(packageName, flags)
}

fun Context.isResourceTrue(): Boolean {
    return this.getString(R.string.is_resource_true) == "true"
}

fun Context.isActivityUsable(): Boolean {
    // Non-Activity contexts, such as the application context, always yield false.
    return this is Activity && !this.isFinishing && !this.isDestroyed
}

fun Context.shareImage(imageUri: Uri?, text: String) {
    val intent = ShareCompat.IntentBuilder(this).apply {
        setType("image/png")
        setStream(imageUri)
        setText(text)
    }
    // A failure to start the chooser is only logged, so the user sees nothing happen.
    try {
        intent.startChooser()
    } catch (e: Exception) {
        Logger.logError("shareIntent app not found: ${e.message}")
    }
}

fun Context.shareText(text: String) {
    val intent = ShareCompat.IntentBuilder(this).apply {
        setType("text/plain")
        setText(text)
    }
    try {
        intent.startChooser()
    } catch (e: Exception) {
        Logger.logError("shareIntent app not found: ${e.message}")
    }
}
