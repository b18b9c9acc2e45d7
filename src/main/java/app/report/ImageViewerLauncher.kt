package app.report

import android.content.Context
import android.net.Uri

/**
 * 이미지 뷰어를 실행시키기 위한 관련 동작을 정의한다.
 */
interface ImageViewerLauncher {

    /**
     * 이미지 뷰어
     */
    var viewer: ImageViewer?

    /**
     * 이미지 뷰어를 초기화한다.
     */
    fun initViewer(context: Context) {
        // Replaces any existing viewer without releasing it, so call releaseViewer first to
        // dispose its subscriptions.
        viewer = ImageViewer(context)
    }

    /**
     * 이미지를 화면에 표시한다.
     *
     * @param uriList 노출할 이미지 목록
     * @param reportUserId 신고하려는 사용자의 아이디
     * @param startPosition 최초 노출될 이미지의 인덱스
     */
    fun launchImageViewer(uriList: List<Uri>, reportUserId: String? = null, startPosition: Int = 0) {
        // Does nothing if initViewer has not been called or releaseViewer has already run.
        viewer?.show(ImageViewer.Data(uriList, reportUserId, startPosition))
    }

    /**
     * 이미지 뷰어를 해제한다.
     */
    fun releaseViewer() {
        viewer?.release()
        viewer = null
    }
}
