package app.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.subjects.PublishSubject

/** Passes the id of each download that completes on to [downloadIds]. */
class DownloadReceiver(private val downloadIds: PublishSubject<Long>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        downloadIds.onNext(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L))
    }
}
