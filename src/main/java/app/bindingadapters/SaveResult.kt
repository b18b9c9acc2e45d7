package app.bindingadapters

import android.net.Uri
import java.io.File

/**
 * The result info of image save.
 *
 * @param _saved True if successfully saved the file. Note that this property is
 * private and varies among subclasses.
 */
sealed class SaveResult(private val _saved: Boolean) {
    /**
     * Read-only access to the flag each subclass passes to the base class.
     */
    val saved: Boolean
        get() = _saved

    /**
     * The result of image save when we take files in older ways.
     *
     * @param file The save file when there is no Uri to fit your action (i.e. share image). Null if not saved.
     */
    data class ByFile(private val _saved: Boolean, val file: File?) : SaveResult(_saved)

    /**
     * The result of image save when we take MediaStore methods.
     *
     * @param uri The public image file Uri. Null if not saved.
     */
    data class ByMediaStore(private val _saved: Boolean, val uri: Uri?) : SaveResult(_saved)
}
