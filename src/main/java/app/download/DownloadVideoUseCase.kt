/*
 * Turns enqueued download ids into terminal success or error statuses for the UI. Each enqueue
 * pushes its id into one shared PublishSubject, so a subscriber sees only ids pushed after it
 * subscribes. The same subject is handed to a lazily built DownloadReceiver, which register and
 * unregister attach to and detach from a Context.
 */
package app.download

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class DownloadVideoUseCase(private val downloadManager: DownloadManager) {

    private val downloadIds = PublishSubject.create<Long>()
    private val completionFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    private val receiver by lazy { DownloadReceiver(downloadIds) }

    fun enqueueDownload(url: String, fileName: String) {
        val id = DownloadHelper.enqueueVideo(downloadManager, url, fileName)
        downloadIds.onNext(id)
    }

    /**
     * The status is queried once, when the id is emitted. An id still pending or running, or one
     * whose query gives -1, maps to Running and is dropped, so only results already final reach
     * observers; a -1 id from a failed enqueue becomes Error.
     */
    fun observeStatus(): Observable<DownloadStatus> = downloadIds
        .map { id ->
            if (id == -1L) DownloadStatus.Error
            else when (DownloadHelper.queryStatus(downloadManager, id)) {
                DownloadManager.STATUS_SUCCESSFUL -> DownloadStatus.Success
                DownloadManager.STATUS_FAILED -> DownloadStatus.Error
                else -> DownloadStatus.Running
            }
        }
        .filter { it != DownloadStatus.Running }
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * From Android 13 the flagged overload is used with RECEIVER_EXPORTED; older versions use the
     * two-argument call.
     */
    fun register(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, completionFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, completionFilter)
        }
    }

    fun unregister(context: Context?) {
        context?.unregisterReceiver(receiver)
    }

    enum class DownloadStatus(val toastI18n: String) {
        Running(""),
        Success("tormelin_download_viedo_completed"),
        Error("tormelin_download_viedo_error")
    }
}
