// Stand-in for Tencent VAP's AnimView (io.github.tencent:vap, not served): no video decoder here, so a play shows nothing and ends at once.
package com.tencent.qgame.animplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class AnimConfig

data class PointRect(val x: Int, val y: Int, val w: Int, val h: Int)

open class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var fetchResource: IFetchResource? = null
    private var animListener: IAnimListener? = null
    private var scaleType = ScaleType.FIT_CENTER
    private val complete = Runnable { animListener?.onVideoComplete() }

    fun setFetchResource(fetchResource: IFetchResource?) {
        this.fetchResource = fetchResource
    }

    fun setAnimListener(animListener: IAnimListener?) {
        this.animListener = animListener
    }

    fun setScaleType(scaleType: ScaleType) {
        this.scaleType = scaleType
    }

    fun startPlay(file: File, playLoop: Int = 1) {
        if (!file.isFile) {
            animListener?.onFailed(ERROR_FILE_NOT_FOUND, "no such file: $file", null)
            return
        }
        // Nothing is decoded or drawn here, and playLoop is ignored. Completion fires once on the
        // view's next queue pass, whereas VAP renders frames and loops.
        animListener?.onVideoStart()
        post(complete)
    }

    fun stopPlay() {
        removeCallbacks(complete)
        animListener?.onVideoDestroy()
    }

    private companion object {
        const val ERROR_FILE_NOT_FOUND = 10007
    }
}
