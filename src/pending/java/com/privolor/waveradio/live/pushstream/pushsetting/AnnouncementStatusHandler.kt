/*
 * Function object bound to a receiver that passes each ContentDto on to that receiver's
 * updateAnnouncementStatus method.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import com.privolor.waveradio.dto.user.ContentDto
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AnnouncementStatusHandler(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        PushSettingFragment::class.java,
        "updateAnnouncementStatus",
        "updateAnnouncementStatus(Lcom/privolor/waveradio/dto/user/ContentDto;)V",
        0
    ), (ContentDto) -> Unit {
    /**
     * Casts the bound receiver, which must therefore be a PushSettingFragment, or a
     * ClassCastException is thrown.
     */
    override fun invoke(p1: ContentDto) {
        (this.receiver as PushSettingFragment).run { updateAnnouncementStatus(p1) }
    }
}
