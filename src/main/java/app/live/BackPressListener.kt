/*
 * Callback contract for reacting to a back-button press.
 */
package app.live

interface BackPressListener {
    fun onBackPressed()
}
