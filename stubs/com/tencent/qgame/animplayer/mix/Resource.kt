// Stand-in for Tencent VAP's mix resources (io.github.tencent:vap, not served).
package com.tencent.qgame.animplayer.mix

import android.graphics.Bitmap

class Src(val srcId: String, val srcType: SrcType) {
    enum class SrcType { IMG, TXT }

    /** What an image provider request answers with. */
    fun interface ImageProvider {
        fun provide(): Bitmap?
    }
}

class Resource(src: Src) {
    val tag: String = src.srcId
    val type: Src.SrcType = src.srcType
    var bitmap: Bitmap? = null
}
