/*
 * Enumerates three recording actions: Permission, Play and Pause.
 */
package tormelin.creation

enum class RecordAction {
    Permission,
    Play,
    Pause
}
