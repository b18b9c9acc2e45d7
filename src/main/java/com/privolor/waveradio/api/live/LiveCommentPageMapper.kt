/*
 * Unwraps a Page of live comments into its data list; fetchHistoryComments applies it after its
 * error fallback.
 */
package com.privolor.waveradio.api.live

import com.privolor.waveradio.dto.pubnub.LiveComment
import com.privolor.waveradio.util.data.Page

internal object LiveCommentPageMapper : (Page<LiveComment>) -> List<LiveComment> {
    override fun invoke(it: Page<LiveComment>): List<LiveComment> {
        return it.data
    }
}
