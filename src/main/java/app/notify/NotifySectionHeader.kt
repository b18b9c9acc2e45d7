package app.notify

/** The order a list of the users I follow comes in, sent to the server as sorted_by. */
class NotifySectionHeader(val sortedBy: Int)
