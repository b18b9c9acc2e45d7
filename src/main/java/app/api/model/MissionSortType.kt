package app.api.model

/**
 * Sort orders for missions, each carrying the integer code stored in value.
 */
enum class MissionSortType(val value: Int) {
    TIME(0),
    LATEST_PLAY(1)
}
