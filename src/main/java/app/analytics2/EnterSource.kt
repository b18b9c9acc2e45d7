package app.analytics2

/** How a listener came to enter a live room, when it is not by opening or swiping to it. */
enum class EnterSource {
    ShortCut
}
