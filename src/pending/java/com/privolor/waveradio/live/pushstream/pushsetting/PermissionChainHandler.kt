/*
 * When triggered with Unit, starts the permission request that fits the stream mode and hands each
 * result to the matching handler through flatMap.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.Manifest
import android.view.View
import app.util.requestPermissions
import io.reactivex.ObservableSource
import kotlin.Unit

internal class PermissionChainHandler(
    private val mode: PushStreamMode,
    private val fragment: PushSettingFragment,
    private val view: View
) : (Unit) -> ObservableSource<out Unit> {

    override fun invoke(p1: Unit): ObservableSource<out Unit> =
            when (mode) {
                is PushStreamMode.VideoMode ->
                    fragment.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .flatMap(
                                    PermissionResultHandler(
                                            fragment
                                    )
                            )
                else -> fragment.requestPermissions(Manifest.permission.RECORD_AUDIO)
                        .flatMap(
                                MicrophonePermissionHandler(
                                        fragment,
                                        view
                                )
                        )
            }
}
