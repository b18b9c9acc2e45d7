/*
 * Wraps photo cropping and picking in RxJava streams. cropImage builds a UCrop intent aimed at
 * WaveUCropActivity, launches it through ActivityResultStarter and maps the returned result into
 * an Outcome. pickPhotoFromUri copies the content behind a URI into a temp file, compresses it to
 * JPEG and pairs the file URI with LiveCategory.Select. retryPolicy and ioTransformer are reusable
 * transformers, one for delayed retries on IOException and one for io/main thread scheduling.
 */
package app.bindingadapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Size
import com.privolor.waveradio.api.CancelException
import com.privolor.waveradio.util.crop.WaveUCropActivity
import com.yalantis.ucrop.UCrop
import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import imaging.ImageCompressorBuilder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util.getLocalizedString
import logging.Logger
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object PhotoCropper {
    
    fun cropImage(
        uri: Uri,
        activity: Activity,
        ratio: Size,
        max: Int
    ): Observable<Outcome<Uri>> {
        val sourceUriString = uri.toString()
        // An empty URI string fails at once with CancelException and never starts the crop screen.
        if (sourceUriString.isEmpty()) {
            return Observable.just(Outcome.Failure(CancelException()))
        }
        // The crop output goes to a fresh temp file URI, and max caps both dimensions; for
        // example, max 1080 with ratio 4x3 limits the result to 1080 by 1080 while keeping a 4:3
        // crop.
        val uCrop = UCrop.of(uri, TempImageUri.createTempFileUri(activity))
            .withAspectRatio(ratio.width.toFloat(), ratio.height.toFloat())
            .withMaxResultSize(max, max)
        val uCropIntent: Intent = uCrop.getIntent(activity)
        // Swapping the target class sends the UCrop intent to the app's own crop activity, which
        // reads the two localized button labels passed as extras.
        uCropIntent.setClass(activity.applicationContext, WaveUCropActivity::class.java)
        uCropIntent.putExtra("btn_rotate", getLocalizedString(activity, "photoeditpage_btn_rotate"))
        uCropIntent.putExtra("btn_scale", getLocalizedString(activity, "photoeditpage_btn_scale"))
        return ActivityResultStarter(activity).start(uCropIntent).map(CropResultMapper)
    }
    
    fun pickPhotoFromUri(activity: Activity, uri: Uri): Observable<Pair<Uri, LiveCategory>> {
        // The steps run in order: copy to File, compress to Uri, pair with Select. Because of
        // onErrorReturn this stream never errors, so callers must check for Uri.EMPTY.
        return Observable.just(uri)
            .flatMap(ResizeFromUriFunction(uri, activity))
            .map(FileToUriFunction(activity))
            .map(SelectPairMapper)
            .onErrorReturn(ErrorToSelectPairMapper)
    }
    
    fun <T> retryPolicy(times: Int = 3, delayInSeconds: Long = 3): ObservableTransformer<T, T> {
        return ObservableTransformer {retryWithDelay(times, delayInSeconds, it)}
    }
    
    fun <T> ioTransformer(): SingleTransformer<T, T> {
        return SingleTransformer {subscribeOnIo(it)}
    }
    
    private fun <T> subscribeOnIo(upStream: Single<T>): SingleSource<T> {
        // Upstream work runs on the io scheduler, and results are delivered on the Android main
        // thread.
        return upStream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
    
    private fun <T> retryWithDelay(
        times: Int,
        delayInSeconds: Long,
        upStream: Observable<T>
    ): ObservableSource<T> {
        return upStream.retryWhen(RetryWhenFunction(times, delayInSeconds))
    }
    
    private class RetryWhenFunction(val times: Int, val delayInSeconds: Long) :
        (Observable<Throwable>) -> ObservableSource<*> {
        override operator fun invoke(errors: Observable<Throwable>): ObservableSource<*> {
            // Each upstream error is zipped with the next number from 0 to times-1, so the handler
            // sees at most times errors before the retry sequence ends.
            return errors
                .zipWith(Observable.range(0, times), RetryErrorCombiner(times))
                .flatMap(RetryDelayFunction(delayInSeconds))
        }
        
        private class RetryErrorCombiner(private val maxTimes: Int) :
            (Throwable, Int) -> Throwable {
            override operator fun invoke(t: Throwable, emit: Int): Throwable {
                // With maxTimes 3, errors 0 and 1 pass through unchanged, and error 2 is replaced
                // by a plain Throwable. That Throwable is not an IOException, so the stream fails
                // after the first attempt and two retries.
                return if (emit < maxTimes - 1) t else Throwable("already retry 3 times")
            }
        }
        
        private class RetryDelayFunction(private val delaySeconds: Long) :
            (Throwable) -> ObservableSource<out Long> {
            override operator fun invoke(throwable: Throwable): ObservableSource<out Long> {
                Logger.debug("retryWhenError call $throwable")
                // Only an IOException waits delaySeconds and triggers a resubscribe; any other
                // error ends the stream with that error.
                return when (throwable) {
                    is IOException -> Observable.timer(delaySeconds, TimeUnit.SECONDS)
                    else -> Observable.error(throwable)
                }
            }
        }
    }
    
    
    private class ResizeFromUriFunction(
        private val uri: Uri,
        private val activity: Activity
    ) : (Uri) -> ObservableSource<out File> {
        override operator fun invoke(uri: Uri): ObservableSource<out File> {
            return when {
                // This checks the URI given to the constructor, which pickPhotoFromUri sets to the
                // same value it emits.
                this.uri.toString().isEmpty() ->
                    Observable.error(CancelException())
                else                          -> {
                    // A null input stream from the content resolver becomes an error, which
                    // onErrorReturn later turns into Uri.EMPTY.
                    activity.contentResolver.openInputStream(uri)
                        ?.let(java.io.InputStream::saveImageToTempFile)
                        ?.toObservable()
                        ?: Observable.error(Throwable("getResizedPhoto InputStream fail cancel"))
                }
            }
        }
    }
    
    private class FileToUriFunction(private val activity: Activity) : (File) -> Uri {
        override operator fun invoke(file: File): Uri {
            // A missing or unreadable file is returned as its URI without compression; otherwise
            // the compressed JPEG's file is used.
            return if (!file.exists() || !file.canRead()) Uri.fromFile(file)
            else Uri.fromFile(
                ImageCompressorBuilder(activity)
                    .format("JPEG")
                    .load(file)
                    .build()
            )
        }
    }
    
    private object SelectPairMapper : (Uri) -> Pair<Uri, LiveCategory> {
        override operator fun invoke(uri: Uri): Pair<Uri, LiveCategory> {
            return Pair(uri, LiveCategory.Select)
        }
    }
    
    private object ErrorToSelectPairMapper : (Throwable) -> Pair<Uri, LiveCategory> {
        override operator fun invoke(error: Throwable): Pair<Uri, LiveCategory> {
            Logger.error("getResizedPhoto fail: ${error.localizedMessage}")
            return Pair(Uri.EMPTY, LiveCategory.Select)
        }
    }
    
    private object CropResultMapper : (ActivityResultData) -> Outcome<Uri> {
        override operator fun invoke(result: ActivityResultData): Outcome<Uri> {
            // A result with no data intent is treated as a cancellation.
            val afterData = result.data ?: return Outcome.Failure(CancelException())
            val resulUri = UCrop.getOutput(afterData)
            val error = UCrop.getError(afterData)
            // Success requires both RESULT_OK and an output URI. UCrop.RESULT_ERROR with an error
            // yields that error, and every other combination becomes UnknownError.
            return when {
                result.resultCode == Activity.RESULT_OK && resulUri != null     ->
                    Outcome.Success(resulUri)
                result.resultCode == UCrop.RESULT_ERROR && error != null        ->
                    Outcome.Failure(error)
                else                                                            -> Outcome.Failure(UnknownError())
            }
        }
    }
}
