/*
 * Builds and enqueues MP4 video downloads into the public Movies directory under a Wave subfolder,
 * and reads a download's status back by id; both functions return -1 when they get no usable
 * result.
 */
package app.download

import android.app.DownloadManager
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import logging.Logger

object DownloadHelper {

    fun enqueueVideo(
        downloadManager: DownloadManager,
        videoUrl: String,
        fileName: String
    ): Long = DownloadManager.Request(Uri.parse(videoUrl)).run {
        setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        setMimeType("video/mp4")
        setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "Wave/$fileName")
        allowScanningByMediaScanner()
        try {
            downloadManager.enqueue(this)
        } catch (e: IllegalArgumentException) {
            Logger.log("download enqueue fail $e")
            -1L // -1 marks a failed enqueue
        }
    }

    /**
     * Gives -1 when the query returns a null cursor, when no row exists for the id, or when the
     * status column is missing; use closes the cursor in every case.
     */
    fun queryStatus(downloadManager: DownloadManager, downloadId: Long): Int = downloadManager
        .query(DownloadManager.Query().setFilterById(downloadId))
        ?.use { cursor ->
            cursor.takeIf(Cursor::moveToFirst)
                ?.run { getColumnIndex(DownloadManager.COLUMN_STATUS).takeIf { it >= 0 }?.let { index -> getInt(index) } }
        }
        ?: -1
}
