/*
 * Holds the state for four kinds of dialog as immutable data classes behind one sealed interface,
 * so callers can branch over every variant with `when` and read whether a dialog is open and
 * whether it has a top-right close button without knowing which variant it is. Each variant keeps
 * plain `open` and `enableRightTopCloseBtn` fields, and its overrides just return them.
 */
package app.dialog.compose

import android.net.Uri
import androidx.annotation.DrawableRes

sealed interface MissionDialog {
    val isOpen: Boolean

    val isRightTopCloseBtnEnabled: Boolean

    data class MissionImageDialog(
        val title: String = "TitleForImage",
        val content: String = "",
        val confirmText: String = "Confirm",
        val cancelText:String = "Cancel",
        val open: Boolean = false,
        @DrawableRes val drawableRes :  Int = 0,

        val enableRightTopCloseBtn: Boolean = false,
    ) : MissionDialog {
        override val isOpen: Boolean
            get() = open
        override val isRightTopCloseBtnEnabled: Boolean
            get() = enableRightTopCloseBtn
    }

    data class Text(
        val title: String = "TitleForText",
        val content: String = "Content",
        val confirmText: String = "Confirm",
        val cancelText:String = "Cancel",
        val open: Boolean = false,
        val enableRightTopCloseBtn: Boolean = false,
    ) : MissionDialog {
        override val isOpen: Boolean
            get() = open
        override val isRightTopCloseBtnEnabled: Boolean
            get() = enableRightTopCloseBtn
    }

    data class MissionDrawResult(
        val title: String = "Title",
        val content: String = "",
        val confirmText: String = "OK",
        val cancelText:String = "",
        val open: Boolean = false,
        val enableRightTopCloseBtn: Boolean = false,
        val imageUri: Uri? = null
    ) : MissionDialog {
        override val isOpen: Boolean
            get() = open
        override val isRightTopCloseBtnEnabled: Boolean
            get() = enableRightTopCloseBtn
    }

    /**
     * This is the only variant whose top-right close button is enabled by default. Both of its
     * button texts default to empty.
     */
    data class MissionHint(
        val title: String = "直播間內留言 10次",
        val content: String = "此項任務需在任何直播間完成「留言10次」的任務。每次留言需為有效互動（如提問、反饋或參與話題討論），且內容須與直播主題相關，不得包含廣告或違規信息。留言間隔至少1分鐘，避免刷屏。系統將自動統計有效留言次數，重複或無意義內容不計入。請遵守直播間規則，保持友善交流氛圍。",
        val confirmText: String = "",
        val cancelText:String = "",
        val open: Boolean = false,
        val enableRightTopCloseBtn: Boolean = true,
        val imageUri: Uri? = null
    ) : MissionDialog {
        override val isOpen: Boolean
            get() = open
        override val isRightTopCloseBtnEnabled: Boolean
            get() = enableRightTopCloseBtn
    }
}
