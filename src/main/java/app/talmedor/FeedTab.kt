/*
 * Feed tabs, each carrying the identifier string sent to the API.
 */
package app.talmedor

enum class FeedTab(val apiEndPoint: String) {
    Trending("1"),
    Followed("2")
}
