/*
 * Downloads gift sounds into the app cache as <id>.wav files, one at a time, and lets callers play
 * a sound once its file is ready. Requests go through a subject into a serial download chain.
 * downloadingIds marks gifts in flight, and pendingDownloads holds a subject for each gift a
 * playback request waits on. Success or failure completes that subject and clears both entries, so
 * a failed gift can be requested again.
 */
package app.display.model

import android.content.Context
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.data.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.SingleSubject
import app.remote.MiscRepository
import java.io.File

class GiftSoundDownloader(
    private val applicationContext: Context,
    private val miscApiClient: MiscRepository,
    private val giftMediaPlayerPool: GiftSoundPool
) {

    /**
     * Holds ids queued or downloading. It blocks duplicate requests and decides whether playback
     * must wait.
     */
    private val downloadingIds = mutableSetOf<String>()

    private val disposables = CompositeDisposable()

    private val downloadRequests: PublishSubject<Pair<String, String>> = PublishSubject.create()

    /**
     * Entries are created only by awaitGiftSound, so a gift nobody waits on has no entry.
     */
    private val pendingDownloads = mutableMapOf<String, SingleSubject<Unit>>()

    init {
        // Downloads run one after another; each emits its gift id once the sound file is written
        val downloads = downloadRequests
            .concatMapMaybe { (giftId, giftUrl) ->
                Single.fromPublisher(miscApiClient.openStream(giftUrl).toFlowable())
                    .toMaybe()
                    .onErrorResumeNext { throwable: Throwable ->
                        Log.logExceptionToCrashlytics(
                            InAppException(
                                FirebaseInAppExceptionMessage.DOWNLOAD_FILE,
                                throwable.message
                            )
                        )
                        // A failed stream open passes the error to any waiting player and frees
                        // the id. Maybe.empty keeps the serial chain alive for later requests.
                        pendingDownloads[giftId]?.onError(throwable)
                        pendingDownloads.remove(giftId)
                        downloadingIds.remove(giftId)
                        Maybe.empty()
                    }
                    .flatMap { byteStream ->
                        Maybe.create<File> { observer ->
                            val path = File(applicationContext.cacheDir, "$giftId.wav")
                            // Writing runs on the io scheduler. Results come back on the main
                            // thread, where the map and set are updated.
                            path.createNewFile()
                            byteStream.use { path.outputStream().use { outStream ->
                                val buffer = ByteArray(4096)
                                var countRead: Int
                                // read returns the number of bytes filled, or -1 at the end. For
                                // example, 10000 bytes might arrive as 4096, 4096 and 1808, and
                                // then -1 ends the loop.
                                while (byteStream.read(buffer).also { read -> countRead = read } != -1) {
                                    outStream.write(buffer, 0, countRead)
                                }
                                outStream.flush()
                                outStream.close()
                                byteStream.close()
                                observer.onSuccess(path)
                            } }
                        }.subscribeOn(Schedulers.io()).observeOn(
                            AndroidSchedulers.mainThread()
                        ).onErrorResumeNext { throwable: Throwable ->
                            Log.logExceptionToCrashlytics(
                                InAppException(
                                    FirebaseInAppExceptionMessage.DOWNLOAD_FILE,
                                    throwable.message
                                )
                            )
                            // The partly written file is deleted because enqueueDownload treats an
                            // existing file as done; deleting it lets a later request fetch the
                            // file again.
                            File(applicationContext.cacheDir, "$giftId.wav").delete()
                            pendingDownloads[giftId]?.onError(throwable)
                            pendingDownloads.remove(giftId)
                            downloadingIds.remove(giftId)
                            Maybe.empty()
                        }
                    }
                    .map { giftId }
            }
        // Runs once for each successful download; failures never reach here because they were
        // turned into empty results.
        downloads.subscribeBy(onNext = { giftId ->
            pendingDownloads[giftId]?.let {
                // SingleSubject keeps this result, so a subscriber arriving later still receives
                // it and plays the sound.
                it.onSuccess(Unit)
                pendingDownloads.remove(giftId)
            }
            downloadingIds.remove(giftId)
        }).addTo(disposables)
    }

    fun enqueueDownload(
        giftId: String,
        url: String
    ) {
        // A cached file or an in-flight id makes a repeat call do nothing.
        if (!File(applicationContext.cacheDir, "${giftId}.wav").exists() && (giftId !in downloadingIds)) {
            downloadRequests.onNext(giftId to url)
            downloadingIds += giftId
        }
    }

    // While the sound is still downloading, playback waits until the download completes
    fun awaitGiftSound(giftId: String) = if (giftId in downloadingIds) {
        // getOrPut makes all callers waiting on one gift share one subject.
        val singleSubject = pendingDownloads.getOrPut(giftId) { SingleSubject.create<Unit>() }
        // doOnSuccess runs for each subscriber, so each subscription plays the sound once. A
        // download error reaches the subscriber instead, and nothing plays.
        singleSubject.doOnSuccess {
            giftMediaPlayerPool.playSound(giftId)
        }
    } else {
        // Nothing plays until the returned Single is subscribed.
        Single.create<Unit> {
            giftMediaPlayerPool.playSound(giftId)
            it.onSuccess(Unit)
        }
    }
}
