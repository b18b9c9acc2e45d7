package app.util

import android.os.Build
import android.os.Bundle
import java.io.Serializable

object CompatExtensions {
    fun <T : Serializable> getSerializableCompat(bundle: Bundle, name: String, c: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getSerializable(name, c)
        else @Suppress("DEPRECATION") c.cast(bundle.getSerializable(name))
}
