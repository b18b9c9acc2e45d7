package app.shortcut

/** Whose hot-key messages a room offers. */
enum class ShortcutRole { Streamer, Listener }

/** One hot-key message: sent as it is with one tap. */
data class ShortCut(val title: String, val text: String)
