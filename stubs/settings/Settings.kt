// Stand-in for the RTMP push SDK's capture settings (its media server can't be had here): whether audio and video capture are enabled and active.
package settings

import android.content.Context

open class CaptureSettings(context: Context, private val name: String) {
    private val prefs = context.getSharedPreferences("push_capture_settings", Context.MODE_PRIVATE)

    fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean("${name}_enabled", enabled).apply()
    fun setActive(active: Boolean) = prefs.edit().putBoolean("${name}_active", active).apply()
    fun isEnabled() = prefs.getBoolean("${name}_enabled", false)
    fun isActive() = prefs.getBoolean("${name}_active", false)
}

class AudioSettings(context: Context) : CaptureSettings(context, "audio")

class VideoSettings(context: Context) : CaptureSettings(context, "video")
