package app.common

import android.os.Build

/** The device the app runs on, as the server records it with a live. */
object AppDevice {
    fun deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
