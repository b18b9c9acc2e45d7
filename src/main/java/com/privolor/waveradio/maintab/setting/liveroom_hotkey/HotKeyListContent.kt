/*
 * Lays out the hot-key settings as a full-size column with 64dp bottom padding, and renders one
 * row for each item in the snapshot list. For each item it builds four handlers bound to the
 * fragment and that item: switch change, title and content commit, title check and content check.
 * It hands them to renderHotKeyItem. The switch handler also shares the dialog state, so it can
 * open the remind dialog.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.compose.MissionDialog.Text as MissionTextDialog

class HotKeyListContent(
    private val items: SnapshotStateList<HotKeySettingDisplayItem>,
    private val fragment: LiveRoomHotKeySettingFragment,
    private val dialogState: MutableState<MissionTextDialog>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The SnapshotStateList is read during composition, so adding, removing or replacing
            // items recomposes this column.
            items.forEach { item ->
                val onCheckedChange = SwitchChangeHandler(fragment, item, dialogState)
                val onTitleContentChange = TitleContentHandler(fragment, item)
                val onTitleToggle = TitleToggleHandler(fragment, item)
                val onContentToggle = ContentToggleHandler(fragment, item)

                renderHotKeyItem(
                    fragment,
                    item,
                    onCheckedChange,
                    onTitleContentChange,
                    onTitleToggle,
                    onContentToggle
                )
            }
        }
    }
}
