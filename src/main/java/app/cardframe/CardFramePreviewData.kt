/*
 * Carries the avatar, frame and name for the frame preview, plus title localization keys and a
 * visibility flag.
 */
package app.cardframe

data class CardFramePreviewData (
    val userImg: String,
    val userFrameId: String,
    val userFrameImg: String,
    val userName: String,
    val previewTitleI18n: String = "framesetting_preview_text_title",
    val roomTitleI18n: String = "framesetting_preview_text_liveroomname",
    val visible: Boolean = true
)
