/*
 * The four states of the record and play control.
 */
package app.ui.buttons

/**
 *  录音与播放的状态
 */
enum class RecordState {
    ToRecord,
    Recording,
    ToPlay,
    Playing,
}
