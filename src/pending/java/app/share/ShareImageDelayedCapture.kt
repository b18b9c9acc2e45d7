package app.share

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.privolor.waveradio.util.compose.capture.CaptureController
import kotlinx.coroutines.delay

/**
 * 执行延迟截图逻辑
 */
suspend fun ShareImageDelayedCapture(captureControllers:List<CaptureController>, pagerState: PagerState, onCaptured: ((CapturedImage) -> Unit)?, isShowingBottomSheet:MutableState<Boolean>){
    //分享面板未显示时，先延迟300毫秒
    if (!isShowingBottomSheet.value) delay(300)

    // 获取然后截取当前分享卡片
    val capture = captureControllers[pagerState.currentPage]
        .capture()

    // 没有回调时不等待截图完成
    if (onCaptured == null) return

    // 等待截图完成
    val result = capture.await()

    // 触发回调向外传递截图数据
    onCaptured.invoke(CapturedImage(result, true))
}
