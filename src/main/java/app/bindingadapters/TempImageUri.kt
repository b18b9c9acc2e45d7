/*
 * Creates an empty temporary .jpeg file in the app's internal cache directory and returns its file
 * Uri.
 */
package app.bindingadapters

import android.content.Context
import android.net.Uri
import java.io.File

class TempImageUri {

    companion object {

        fun createTempFileUri(context: Context): Uri {
            val fileName = "cache_"
            val fileExtension = ".jpeg"
            // createTempFile inserts a unique random part between the "cache_" prefix and the
            // suffix.
            val file = File.createTempFile(fileName, fileExtension, context.cacheDir)
            return Uri.fromFile(file)
        }
    }

}
