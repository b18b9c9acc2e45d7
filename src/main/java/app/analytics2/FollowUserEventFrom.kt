/*
 * Lists the sources for follow-user events, each carrying the string sent as the "from" parameter.
 */
package app.analytics2

enum class FollowUserEventFrom(val value: String) {
    FromOnBoarding(value = "1"),
    FromLiveRoom(value = "2"),
    FromDiscover(value = "3"),
    FromShowSchedule(value = "4"),
    FromForum(value = "5"),
    FromLeaderBoard(value = "6"),
    FromSwipeCard(value = "7"),
}
