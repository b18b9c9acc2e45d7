/*
 * Opens a full-screen image viewer over a list of URIs and, when a target user is given, adds a
 * report action for the image being shown. The context is held weakly, so show builds nothing once
 * the context has been collected or released. At most one dialog is tracked: show dismisses the
 * previous one, and the dismiss callback clears the reference. release drops the context and
 * disposes pending report requests.
 */
package app.report

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.image.ImageViewerMenu
import io.reactivex.rxjava3.kotlin.addTo
import app.util.loadFitCenter
import com.privolor.waveradio.R
import com.privolor.waveradio.api.report.ReportRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ImageViewer(context: Context) : KoinComponent {

    private val reportApi: ReportRepository by inject()
    private val contextRef = WeakReference(context)
    private val disposables = CompositeDisposable()
    private var currentDialog: ImageViewerMenu<Uri>? = null

    data class Data(
        val uriList: List<Uri>,
        val reportUserId: String?,
        val startPosition: Int
    )

    /*
    이미지 뷰어에 정보를 입력하기 위한 빌더를 생성한다.
     */
    private fun createViewerBuilder(context: Context, data: Data): ImageViewerMenu.Builder<Uri> {
        /**
         * The page menu is shown only for two or more images; for example, a single URI gives
         * showMenu(false).
         */
        return ImageViewerMenu.Builder(context, data.uriList, ::loadImage)
            .withStartingPosition(data.startPosition)
            .setOverlayColor(ContextCompat.getColor(context, R.color.black_54))
            .setCountDisable(false)
            .setCloseDrawable(R.drawable.icon_close_24_white)
            .showMenu(data.uriList.size > 1)
            .onDismiss(::clearCurrentDialog)
    }

    /*
    이미지를 표시한다.
     */
    private fun loadImage(imageView: ImageView, uri: Uri) {
        imageView.loadFitCenter(uri)
    }

    /*
    닫힌 다이얼로그의 참조를 지운다.
     */
    private fun clearCurrentDialog() {
        currentDialog = null
    }

    /*
    이미지를 신고한다.
     */
    private fun reportImage(context: Context, data: Data, uri: Uri) {
        val uriString = uri.toString()

        // The !! holds because this is reached only from the report event, which show attaches
        // only when reportUserId is non-null; both results and errors of the request are ignored.
        UserModerationMenu.reportUser(context, uriString, data.reportUserId!!, reportApi)
            .subscribe({}, {})
            .addTo(disposables)
    }

    /**
     * 화면에 이미지를 표시한다.
     */
    fun show(data: Data) {
        // Dismisses any open viewer first, so a repeated call replaces the viewer rather than
        // stacking a second one.
        currentDialog?.dismiss()
        currentDialog = null

        currentDialog = contextRef
            .get()
            ?.let { context ->
                createViewerBuilder(context, data)
                    .let { builder ->
                        // 신고 대상이 있을 때만 신고 버튼을 붙인다.
                        if (data.reportUserId != null)
                            builder.withEvents(R.drawable.icon_report_24_white) { uri ->
                                reportImage(context, data, uri)
                            }
                        else
                            builder
                    }
                    .build()
            }
    }

    /**
     * 이미지 뷰어를 해제한다.
     */
    fun release() {
        currentDialog = null
        contextRef.clear()
        // Once disposed, the composite immediately disposes anything added later, so a report
        // started after release is cancelled at once.
        disposables.dispose()
    }
}
