package bindingadapters

/** What a voice card's player is doing. */
object SwipeStatus {
    enum class Status { Idle, Playing, Paused }
}
