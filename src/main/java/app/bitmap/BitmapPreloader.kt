/*
 * Decodes bitmap files on the IO dispatcher for a window of items ahead of use. Each load is
 * tracked through the item's own state and a map of running jobs keyed by index. The constructor
 * starts loading from index 0 straight away, so the scope must be usable when the object is built.
 * preload moves the window, getBitmapAt hands out only READY bitmaps, and release cancels a job
 * and drops its bitmap. The listener is called on the IO coroutine, and only if it was set before
 * that load finished.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BitmapPreloader(
    private val items: List<BitmapItem>,
    private val preloadSize: Int,
    private val scope: CoroutineScope
) {
    interface Listener {
        fun onLoaded(index: Int, bitmap: Bitmap, source: String)
        fun onError(index: Int, throwable: Throwable, source: String)
    }

    private val jobs = ConcurrentHashMap<Int, Job>()
    private var listener: Listener? = null

    init {
        // 启动预加载
        preloadFrom(0)
    }

    fun getBitmapAt(index: Int): Bitmap? {
        return if (index in items.indices && items[index].state == LoadState.READY) {
            items[index].bitmap
        } else {
            null
        }
    }

    /**
     * Passing true for initiatedByRequest resets the item to IDLE, so a later preload reloads it;
     * passing false marks it RELEASED, which preload skips.
     */
    fun release(index: Int, initiatedByRequest: Boolean) {
        if (index in items.indices) {
            val item = items[index]

            // 1. 取消任务
            jobs.remove(index)?.cancel()
            // 2. 清除 Bitmap
            item.bitmap = null
            // 3. 重置状态
            item.state = if (initiatedByRequest) LoadState.IDLE else LoadState.RELEASED
        }
    }

    /**
     * 从指定索引开始进行预加载
     * 逻辑：
     * 1. 计算预加载范围：startIndex + preloadSize
     * 2. 遍历范围，如果是 IDLE 或 FAILED 状态，则启动加载
     */
    fun preload(startIndex: Int) {
        preloadFrom(startIndex)
    }

    fun setListener(l: Listener) {
        this.listener = l
    }

    private fun preloadFrom(startIndex: Int) {
        // The window is inclusive and capped at the last index: startIndex 3 with preloadSize 2
        // covers items 3, 4 and 5.
        val end = (startIndex + preloadSize).coerceAtMost(items.size - 1)

        for (i in startIndex..end) {
            val item = items[i]
            if (item.state == LoadState.IDLE || item.state == LoadState.FAILED) {
                jobs[i]?.let {
                    if (it.isActive) {
                        it.cancel()
                    }
                }
                loadBitmap(i, item)
            }
        }
    }

    private fun loadBitmap(index: Int, item: BitmapItem) {
        item.state = LoadState.LOADING

        val job = scope.launch(Dispatchers.IO) {
            try {
                val bitmap = FileInputStream(File(item.source)).use { fis ->
                    BitmapFactory.decodeStream(fis, null, item.options)
                }

                if (bitmap == null) {
                    throw IllegalArgumentException("Failed to decode bitmap from ${item.source}")
                }

                // Throws if the job was cancelled during decoding, so a cancelled load does not
                // mark the item READY.
                ensureActive()
                item.state = LoadState.READY
                item.bitmap = bitmap

                listener?.onLoaded(index, bitmap, item.source)
            } catch (e: Exception) {
                // A cancelled load puts an item that is still LOADING back to IDLE, then rethrows
                // so the coroutine ends as cancelled.
                if (e is CancellationException) {
                    if (item.state == LoadState.LOADING) {
                        item.state = LoadState.IDLE
                    }
                    throw e
                }
                item.state = LoadState.FAILED
                listener?.onError(index, e, item.source)
            } finally {
                if (isActive) {
                    jobs.remove(index)
                }
            }
        }

        jobs[index] = job
    }
}
