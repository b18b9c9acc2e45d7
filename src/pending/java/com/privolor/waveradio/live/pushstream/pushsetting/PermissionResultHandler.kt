/*
 * Delegates each permission result to the fragment's camera permission flow and returns that
 * flow's observable unchanged for use in flatMap.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import io.reactivex.ObservableSource
import app.util.PermissionResult
import kotlin.Unit

internal class PermissionResultHandler(private val fragment: PushSettingFragment) :
    (PermissionResult) -> ObservableSource<out Unit> {
    override fun invoke(perm: PermissionResult): ObservableSource<out Unit> {
        return fragment.requestCameraPermissionFlow(perm)
    }
}
