package analytics

/** What a chat screen keeps for its analytics events. */
class ChatDataHolder
