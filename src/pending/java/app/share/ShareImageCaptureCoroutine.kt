/*
 * Captures the pager's current share card after a short pause. If a callback is given, it awaits
 * the image and passes it on flagged false.
 */
package app.share

import androidx.compose.foundation.pager.PagerState
import com.privolor.waveradio.util.compose.capture.CaptureController
import kotlinx.coroutines.delay

/**
 * 执行截图逻辑
 */
suspend fun ShareImageCaptureCoroutine(captureControllers:List<CaptureController>, pagerState: PagerState, onCaptured: ((CapturedImage) -> Unit)?){
    // The 300ms pause comes before currentPage is read, so the capture uses the page that is
    // current after the delay; that page must index into captureControllers.
    delay(300)

    // 获取然后截取当前分享卡片
    val capture = captureControllers[pagerState.currentPage]
        .capture()

    // 没有回调时不等待截图完成
    if (onCaptured == null) return

    // 等待截图完成
    val result = capture.await()

    // 触发回调向外传递截图数据
    onCaptured.invoke(CapturedImage(result, false))
}
