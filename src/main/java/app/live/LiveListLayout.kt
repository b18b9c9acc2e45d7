package app.live

/**
 * value is true only for the two-trending-one-newest layout.
 */
enum class LiveListLayout(val value: Boolean) {
    DEFAULT(false),

    // two trending and one newest
    TWO_TRENDING_ONE_NEWEST(true)
}
