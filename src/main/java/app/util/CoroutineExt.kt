package app.util

import android.content.Context
import android.net.Uri
import app.di.ImageLoader
import app.display.DisplayUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Each call cancels the pending one; only the last value within the time window is delivered.
fun <T> debounce(
    time: Long = 500L,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    // Shared by every call of the returned function, so one debounced function keeps at most one
    // pending job.
    var debounceJob: Job? = null
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch {
            delay(time)
            destinationFunction(param)
        }
    }
}

// Downloads the pet animation and its part images; on failure yields an empty path and an empty list.
fun CoroutineScope.loadPetAnimateAsync(context: Context, petUrl: String, uris: List<Uri>?) =
    async(Dispatchers.IO) {
        // All downloads are submitted before any get(), so they run concurrently instead of one
        // after another.
        val petAnimateFutureFile =
            ImageLoader.with(context).download(petUrl)
                .submit(DisplayUtil.dpToPx(328), DisplayUtil.dpToPx(208))
        val remainingParts =
            (uris ?: emptyList()).map {
                ImageLoader.with(context).download(it)
                    .submit(DisplayUtil.dpToPx(328), DisplayUtil.dpToPx(208))
            }

        // Any single failed part discards the whole result, not just that part.
        val petAnimateWithParts = try {
            petAnimateFutureFile.get().path to remainingParts.map { it.get().path }
        } catch (e: Exception) {
            "" to emptyList<String>()
        }
        // Releases the download targets once the paths are read or the attempt has failed.
        petAnimateFutureFile.cancel(false)
        remainingParts.forEach { it.cancel(false) }

        petAnimateWithParts
    }
