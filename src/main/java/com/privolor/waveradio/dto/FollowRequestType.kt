/*
 * Describes the variants of a follow-me prompt shown in a live room. Each subclass fixes its title
 * and message i18n keys and builds its impression, click and sign-up analytics events from
 * _duration. It also sets duration, which only Type1 keeps equal to _duration.
 */
package com.privolor.waveradio.dto

import app.analytics2.FollowRequestClickEvent
import app.analytics2.FollowRequestImpressionEvent
import app.analytics2.FollowRequestSignUpEvent

abstract class FollowRequestType(
    val titleI18nKey: String,
    val messageI18nKey: String,
    val impressionEvent: FollowRequestImpressionEvent,
    val clickEvent: FollowRequestClickEvent,
    val signUpEvent: FollowRequestSignUpEvent,
    val duration: Int,
) {

    /**
     * The only variant whose duration equals _duration, 60 by default.
     */
    data class Type1(val type: String = "type1", val _duration: Int = 60) : FollowRequestType(
        titleI18nKey = "live_room_automessage_followme_title",
        messageI18nKey = "live_room_automessage_followme_content",
        impressionEvent = FollowRequestImpressionEvent(_duration),
        clickEvent = FollowRequestClickEvent(_duration),
        signUpEvent = FollowRequestSignUpEvent(_duration),
        duration = _duration,
    )

    /**
     * With the default _duration of 600, the events carry 600 while duration is 600 - 300 = 300.
     */
    data class Type10(val type: String = "type10", val _duration: Int = 600) : FollowRequestType(
        titleI18nKey = "live_room_automessage_followme_title_3",
        messageI18nKey = "live_room_automessage_followme_content_3",
        impressionEvent = FollowRequestImpressionEvent(_duration),
        clickEvent = FollowRequestClickEvent(_duration),
        signUpEvent = FollowRequestSignUpEvent(_duration),
        duration = _duration - 300,
    )

    /**
     * With the default _duration of 300, the events carry 300 while duration is 300 - 60 = 240.
     */
    data class Type5(val type: String = "type5", val _duration: Int = 300) : FollowRequestType(
        titleI18nKey = "live_room_automessage_followme_title_2",
        messageI18nKey = "live_room_automessage_followme_content_2",
        impressionEvent = FollowRequestImpressionEvent(_duration),
        clickEvent = FollowRequestClickEvent(_duration),
        signUpEvent = FollowRequestSignUpEvent(_duration),
        duration = _duration - 60,
    )
}
