package app.chatlist

/** A request for the next page of a list; reset starts the list again from its first page. */
data class LoadNextRequest(val reset: Boolean)
