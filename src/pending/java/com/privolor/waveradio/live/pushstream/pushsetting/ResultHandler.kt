/*
 * Reacts to an activity result by refreshing the user on the fragment; the result data itself is
 * not read.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import activityresult.ActivityResultData

internal class ResultHandler(private val fragment: PushSettingFragment) : (ActivityResultData) -> Unit {

    override fun invoke(result: ActivityResultData) = handleResult(result)

    fun handleResult(result: ActivityResultData) {
        fragment.refreshUser()
    }
}
