package app.api

/**
 * What a report is about, as the reports endpoint takes it: the source code of the reported kind,
 * the reported item's id and, where there is one, the reported user.
 */
sealed class ApiAction(val src: Int, val srcId: String, val reportedUserId: String? = null) {
    class ReportUser(userId: String) : ApiAction(1, userId, userId)
    class ReportLive(liveId: String) : ApiAction(2, liveId)
    class ReportLiveUser(liveId: String, userId: String) : ApiAction(3, liveId, userId)
    class Report(chatRoomId: String, userId: String) : ApiAction(4, chatRoomId, userId)
    class ReportGroup(chatRoomId: String) : ApiAction(5, chatRoomId)
    class CircleLeaveAction(roomId: String) : ApiAction(6, roomId)
    class Post(postId: String) : ApiAction(7, postId)
    class ReportPost(postId: String) : ApiAction(7, postId)
    class Subscribe(podcastId: String) : ApiAction(8, podcastId)
    class UpdateFollower(userId: String) : ApiAction(9, userId, userId)
    class UserReport(photoUrl: String, userId: String) : ApiAction(10, photoUrl, userId)
    class TormeLin(tormeLinId: String) : ApiAction(11, tormeLinId)
}
