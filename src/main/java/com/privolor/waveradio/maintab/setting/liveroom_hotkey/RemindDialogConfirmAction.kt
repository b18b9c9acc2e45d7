/*
 * Confirms the remind dialog that SwitchChangeHandler opens. It closes the dialog, then either
 * finishes the activity or applies the item switch that SwitchChangeHandler held back with
 * setSelectedItem and setInitialized. In both branches it then emits false on the back subject.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.dialog.compose.MissionDialog.Text as MissionTextDialog

class RemindDialogConfirmAction(
    private val isChecked: State<Boolean>,
    private val fragment: LiveRoomHotKeySettingFragment,
    private val dialogState: MutableState<MissionTextDialog>
) : () -> Unit {
    override fun invoke() {

        // 隱藏對話框
        writeDialogState(dialogState, readDialogState(dialogState).copy(open = false))

        // isChecked is read at confirm time, not when the action was built.
        if (isChecked.value) {
            // 直接關閉頁面
            fragment.requireActivity().finish()
        } else {
            // 取暫存的 item，把它設為選取狀態並套用 switched
            val tempItem = getSelectedItem(fragment)
            selectItem(fragment, tempItem, isInitialized(fragment))
        }

        // 發送 false 給返回事件
        getBackSubject(fragment).onNext(false)
    }
}
