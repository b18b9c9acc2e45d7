package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.MutableState
import app.dialog.compose.MissionDialog.Text as MissionTextDialog

/**
 * Handles a switch toggle and asks for confirmation first when there are unsaved edits.
 */
class SwitchChangeHandler(
    private val fragment: LiveRoomHotKeySettingFragment,
    private val item: HotKeySettingDisplayItem,
    private val dialogState: MutableState<MissionTextDialog>
) : (Boolean) -> Unit {

    override fun invoke(switched: Boolean) {
        // 如果當前已做過修改，跳出提示
        val showRemindDialog = hasPendingChanges(fragment)
        // With pending edits, the item and switched value are held until RemindDialogConfirmAction
        // applies them.
        if (showRemindDialog) {
            // 顯示對話框
            writeDialogState(dialogState, readDialogState(dialogState).copy(open = true))
            // 暫存該 item，待確認後使用
            setSelectedItem(fragment, item)
            // 儲存目前的 switched 狀態以便之後使用
            setInitialized(fragment, switched)
        } else {
            // 否則立即切換選取狀態
            selectItem(fragment, item, switched)
        }
    }
}
