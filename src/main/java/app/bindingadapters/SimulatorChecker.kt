package app.bindingadapters

import android.os.Build

/** Tells an emulator from a real device by the build properties emulator images carry. */
object SimulatorChecker {
    fun isRealDevice(): Boolean = !(Build.FINGERPRINT.startsWith("generic") ||
        Build.FINGERPRINT.contains("emulator") ||
        Build.MODEL.contains("Emulator") ||
        Build.MODEL.contains("Android SDK built for") ||
        Build.HARDWARE.contains("goldfish") ||
        Build.HARDWARE.contains("ranchu"))

    /** Live broadcasting needs a real device. */
    fun isSupported(): Boolean = isRealDevice()
}
