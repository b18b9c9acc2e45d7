/*
 * Names the hint screens that HintCatalog can build page lists for.
 */
package app.hint

enum class HintType {
    Video,
    Sound,
    CardFrame,
    SwipeCardV2,
    DailyMission,
    TormeLin,
    HonorRoll,
}
