/*
 * Holds small file helpers. A stream-event text lives in internal storage. Recordings go in a
 * voice_intro folder under the external music directory, with timestamped .m4a names, and the
 * newest is found by modification time. An InputStream can be copied into a uniquely named cache
 * JPEG off the main thread.
 */
package app.bindingadapters

import android.content.Context
import android.os.Environment
import app.locale.LocaleHelper
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun Context.writeStreamEvent(json: String) {
    File(filesDir.absolutePath, "streamEvent.txt").writeText(json)
}

fun Context.readStreamEvent(): String {
    val file = File(filesDir.absolutePath, "streamEvent.txt")
    // A missing file reads as empty, the same as after clearStreamEvents.
    return if (file.exists()) file.readText() else ""
}

fun Context.clearStreamEvents() {
    writeStreamEvent("")
}

fun voiceIntroDir(context: Context): File? {
    // getExternalFilesDir gives null when shared storage is unavailable, so every caller must
    // handle a null folder.
    val path = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.absolutePath
    if (path == null) {
        Logger.error("fileDir is null")
        return null
    }
    val folder = File(path, "voice_intro")
    if (!folder.exists()) {
        folder.mkdir()
    }
    return folder
}

fun newRecordingPath(context: Context): String? {
    val folder = voiceIntroDir(context) ?: return null
    // Names have one-second resolution, so two recordings started within the same second get the
    // same path.
    val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", LocaleHelper.getLocale(context))
    return folder.path + File.separator + dateFormat.format(Date()) + ".m4a"
}

fun latestVoiceFile(application: Context): File? {
    val folder = voiceIntroDir(application) ?: return null
    // Null if the folder cannot be listed or is empty. On equal times, the first file listed wins.
    return folder.listFiles()?.maxByOrNull { it.lastModified() }
}

fun InputStream.saveImageToTempFile(): Single<File> {
    // The copy runs on the IO scheduler and the File arrives on the main thread. Nothing runs
    // until subscription.
    return Single.create<File> { writeTempImage(this, it) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

@Throws(IOException::class)
private fun writeTempImage(inputStream: InputStream, emitter: SingleEmitter<File>) {
    // The first 15 characters of a random UUID make the name unique within the Facebook SDK cache
    // directory.
    val tmpFile = File(com.facebook.FacebookSdk.getCacheDir(), "tmp-%s.jpg".format(UUID.randomUUID().toString().substring(0, 15)))
    FileOutputStream(tmpFile).use { output ->
        val buffer = ByteArray(4 * 1024)
        var read = inputStream.read(buffer)
        while (-1 != read) {
            output.write(buffer, 0, read)
            read = inputStream.read(buffer)
        }
        output.flush()
        output.close()
        // Success is emitted only after the whole copy. A thrown read or write error reaches
        // Single.create, which reports it as onError.
        emitter.onSuccess(tmpFile)
    }
}

/** The voice-intro file helpers under the name the recorder calls them by. */
object VoiceIntroFiles {
    /**
     * Fully qualified names reach the top-level functions. Unqualified, each call would resolve to
     * this member and recurse.
     */
    fun voiceIntroDir(context: Context) = app.bindingadapters.voiceIntroDir(context)
    fun newRecordingPath(context: Context) = app.bindingadapters.newRecordingPath(context)
    fun latestVoiceFile(context: Context) = app.bindingadapters.latestVoiceFile(context)
}
