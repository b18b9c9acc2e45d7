/*
 * Lists what can be shared. DeepLinkResolver matches every case exhaustively, so a new subclass
 * needs a new branch there.
 */
package app.share

sealed class ShareTarget {
    object Homepage : ShareTarget()

    data class Live(val id: String) : ShareTarget()
    data class Replay(val id: String) : ShareTarget()
    data class Profile(val id: String) : ShareTarget()
    data class TormeLin(val id: String, val userId: String) : ShareTarget()
    data class Custom(val url: String) : ShareTarget()
}
