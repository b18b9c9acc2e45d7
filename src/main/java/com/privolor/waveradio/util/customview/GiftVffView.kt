/*
 * Plays an animation file whose image and text placeholders are filled in for each gift from a
 * VffInfo that holds masks, a sender and a receiver. The player asks resourceProvider for each
 * placeholder. resolveResource maps the placeholder's tag to a user name, an avatar URL or
 * matching mask content, and image URLs are loaded through ImageLoader into BitmapTarget.
 * setVffInfo has to run before playFile, because placeholders resolve to null while no info is
 * set. Completion is forwarded to the listener from setOnCompletionListener.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.privolor.waveradio.dto.config.VffMask
import com.privolor.waveradio.dto.gift.UserInfo
import app.di.ImageLoader
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import logging.Logger
import app.display.model.NewFullScreenGift
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.mix.Src
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class GiftVffView : AnimView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Property initializers run before this secondary constructor body, so both listener
        // objects already exist here.
        setFetchResource(resourceProvider)
        setAnimListener(animationListener)
        setScaleType(ScaleType.FIT_CENTER)
    }

    private var vffInfo: VffInfo? = null

    private var onCompletion: (() -> Unit)? = null

    private val resourceProvider = object : IFetchResource {
        override fun fetchImageProvider(resource: Resource, result: (Src.ImageProvider) -> Unit) {
            Logger.log("Vff fetchImageProvider call ")
        }

        override fun fetchText(resource: Resource, result: (String?) -> Unit) {
            Logger.log("Vff fetchText call: $resource")
            resolveResource(resource) { content ->
                content?.let {
                    result(it)
                } ?: result(null)
            }
        }

        // Recycles the bitmaps that were handed out for these resources, so they must not be drawn
        // afterwards.
        override fun releaseResource(resources: List<Resource>) {
            Logger.log("Vff releaseResource call ")
            resources.forEach {
                it.bitmap?.recycle()
            }
        }

        override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
            // The image URL loads asynchronously; result gets the bitmap when it is ready, or null
            // when nothing resolves or the load is cleared.
            Logger.log("Vff fetchImage call sender vffInfo: $vffInfo ,res: $resource ")

            resolveResource(resource) { content ->
                content?.let {
                    loadBitmap(it, result)
                } ?: result(null)
            }
        }

    }

    private val animationListener = object : IAnimListener {
        override fun onVideoComplete() {
            Logger.log("Vff onVideoComplete")
            onCompletion?.invoke()
        }

        override fun onVideoDestroy() {
            Logger.log("Vff onVideoDestroy")
        }

        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        }

        override fun onVideoStart() {
            Logger.log("Vff onVideoStart")
        }

        override fun onFailed(errorType: Int, errorMsg: String?, config: AnimConfig?) {
            Logger.log("Vff onFailed $errorMsg")
        }
    }

    private fun loadBitmap(content: String, result: (Bitmap?) -> Unit) {
        ImageLoader.with(context).asBitmap().load(content).into(BitmapTarget(result))
    }

    /**
     * Reports null when no VffInfo is set or the tag resolves to nothing, so content is called
     * exactly once on every path.
     */
    private fun resolveResource(resource: Resource, content: (String?) -> Unit) {
        vffInfo?.let { info ->
            resolveContent(resource, info)?.let { content(it) } ?: content(null)
        } ?: content(null)
    }

    private fun resolveContent(resource: Resource, vffInfo: VffInfo): String? {
        // Only TXT and IMG placeholders are resolved; any other source type yields null.
        val type = resource.type
        val src = resource.tag
        return when (type) {
            Src.SrcType.TXT -> resolveText(src, vffInfo)
            Src.SrcType.IMG -> resolveImageUrl(src, vffInfo)
            else -> null
        }
    }

    private fun resolveImageUrl(src: String, vffInfo: VffInfo): String? {
        // The predefined receiver and sender profile tags map to avatar URLs before masks are
        // checked; any other tag takes the content of the first mask whose name matches.
        return if (src == VffMask.PredefinedName.ReceiverProfile.value) {
            vffInfo.receiver?.avatarUrl?.toString()
        } else {
            if (src == VffMask.PredefinedName.SenderProfile.value) {
                vffInfo.sender?.avatarUrl?.toString()
            } else {
                vffInfo.masks?.firstOrNull { it.name == src }?.content
            }
        }
    }

    private fun resolveText(src: String, vffInfo: VffInfo): String? {
        // Uses the same lookup order as resolveImageUrl, except that the predefined tags return
        // user names.
        return if (src == VffMask.PredefinedName.ReceiverName.value) {
            vffInfo.receiver?.name
        } else {
            if (src == VffMask.PredefinedName.SenderName.value) {
                vffInfo.sender?.name
            } else {
                vffInfo.masks?.firstOrNull { it.name == src }?.content
            }
        }
    }


    /**
     * playLoop is passed to startPlay unchanged and defaults to 1.
     */
    fun playFile(vffFile: File, playLoop: Int = 1) = startPlay(vffFile, playLoop)

    fun stopPlayback() = stopPlay()

    override fun onDetachedFromWindow() {
        stopPlayback()
        super.onDetachedFromWindow()
    }

    fun setOnCompletionListener(listener: () -> Unit) {
        onCompletion = listener
    }

    fun setVffInfo(vffInfo: VffInfo) {
        this.vffInfo = vffInfo
    }

    /**
     * Any field may be null; a null masks list only leaves tags that are not predefined
     * unresolved.
     */
    data class VffInfo(val masks: List<VffMask>?, val sender: UserInfo?, val receiver: UserInfo?)

    companion object {
        /**
         * Builds a VffInfo from a gift's masks, sender and receiver, ready to pass to setVffInfo.
         */
        fun toVffInfo(fullScreenGift: NewFullScreenGift) =
            VffInfo(fullScreenGift.vffMasks, fullScreenGift.sender, fullScreenGift.receiver)
    }
}
