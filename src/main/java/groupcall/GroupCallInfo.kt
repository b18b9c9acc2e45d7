package groupcall

/** The group call details handed to GroupCallViewModel; its callers pass it along and read nothing of it. */
class GroupCallInfo
