/*
 * Lists the destinations a launch request can open. Data classes carry the ids or texts a
 * destination needs, and data objects stand for destinations that need nothing. Callers can switch
 * over it exhaustively.
 */
package app.bindingadapters

import com.privolor.waveradio.dto.message.circle.CircleRoomDto

sealed class LaunchTarget {
    /**
     * subType defaults to empty, so a live target can be built from liveId alone.
     */
    data class EnterLive(val liveId: String, val subType: String = "") : LaunchTarget()
    data class EnterWebView(val url: String) : LaunchTarget()
    data class EnterForum(val postId: String) : LaunchTarget()
    data class EnterChat(val chatRoomId: String) : LaunchTarget()
    data class InvitationAccepted(val chatRoomId: String) : LaunchTarget()
    data class EnterProfile(val userId: String) : LaunchTarget()
    data class IapPromotion(val title: String, val subTitle: String): LaunchTarget()
    data class EnterCircleChat(val roomDto: CircleRoomDto?) : LaunchTarget()
    /**
     * Unlike the other ids, liveId is a var and can be reassigned after parsing.
     */
    data class EnterMostViewerLive(var liveId: String, val subType: String) : LaunchTarget()

    data object MySubscribeBy: LaunchTarget()
    data object CashOut : LaunchTarget()
    data object PureLunch: LaunchTarget()
    data object EnterChatInvitation : LaunchTarget()
    data object BagItem: LaunchTarget()
    data object PublishTormeLin: LaunchTarget()
}
