/*
 * Declares an empty singleton object that has no members and holds no state.
 */
package app.analytics2

object WaveEventsHolder {

}
