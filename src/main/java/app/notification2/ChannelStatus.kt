/*
 * Reports whether a notification channel exists; missing is simply its negation.
 */
package app.notification2

interface ChannelStatus {
    fun isChannelAvailable(): Boolean

    fun isChannelMissing(): Boolean {
        return !isChannelAvailable()
    }
}
