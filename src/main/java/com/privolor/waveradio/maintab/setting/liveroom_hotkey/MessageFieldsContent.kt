/*
 * Composable content of a hot-key row that first writes bindingVersion. It then emits a one-line
 * title TextView, an 18dp edit icon and a divider, and adds title and content edit fields and
 * another divider when the item is selected. The children carry layoutIds that a surrounding
 * constraint layout matches by name. Remembered title and content strings are passed into the
 * edit-text factories and read by ConfirmClickAction when an enabled save icon is clicked. The
 * icon's behaviour and image are picked from item.isSelected and item.iconType.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.common.localize

@Composable
fun MessageFieldsContent(
    bindingVersion: MutableState<Unit>,
    item: HotKeySettingDisplayItem,
    onConfirm: (String, String) -> Unit,
    onToggle: (Boolean) -> Unit,
    fragment: LiveRoomHotKeySettingFragment,
    onTextChanged: (String, Boolean) -> Unit,
    onContentChanged: (String, Boolean) -> Unit
) {
    // tells the measure policy that the content has changed
    bindingVersion.value = Unit
    val editTitle = localize("msgbtn_settingpage_title")
    val editTitlePlaceHolder = localize("msgbtn_settingpage_title_placeholder")
    val editGiftContent = localize("msgbtn_settingpage_content")
    val editGiftContentPlaceHolder = localize("msgbtn_settingpage_content_placeholder")
    // This state is kept across recompositions and starts as an empty string; it has no key on
    // item, so its text stays when the row shows a different item.
    val editText = remember {
        mutableStateOf("")
    }
    val editContent = remember {
        mutableStateOf("")
    }
    AndroidView(
        modifier = Modifier.layoutId("text"),
        factory = TextViewFactory,
        update = remember(key1 = item) {
            TextUpdater(item)
        },
    )
    var editImageModifier =
        Modifier
            .width(18.dp)
            .height(18.dp)
            .layoutId("editImg")
    // While the row is selected, an enabled Save icon confirms, Default toggles through
    // ToggleHandler, and a disabled Save icon stays unclickable.
    if (item.isSelected) {
        when (val iconType = item.iconType) {
            is IconType.Save -> {
                if (iconType.isEnabled) {
                    editImageModifier = editImageModifier.clickable(
                        onClick = remember(onConfirm, editText, editContent) {
                            ConfirmClickAction(onConfirm, editText, editContent)
                        },
                    )
                }
            }
            IconType.Default -> {
                editImageModifier = editImageModifier.clickable(
                    onClick = remember (onToggle, item) {
                        ToggleHandler(onToggle, item)
                    },
                )
            }
        }
    }else{
        // Every unselected row uses ToggleHandlerAlt, regardless of iconType.
        editImageModifier = editImageModifier.clickable(
            onClick = remember (onToggle, item) {
                ToggleHandlerAlt(onToggle, item)
            },
        )
    }
    // The image choice reads only iconType: Save picks the confirm or disabled confirm image by
    // isEnabled, and Default picks the default edit drawable.
    Image(
        modifier = editImageModifier,
        painter = painterResource(
            id = when (val iconType = item.iconType) {
                is IconType.Save -> if (iconType.isEnabled) {
                    R.drawable.setting_gift_edit_confirm
                } else {
                    R.drawable.setting_gift_edit_confirm_disable
                }
                IconType.Default -> R.drawable.setting_gift_edit_default
            }
        ),
        contentDescription = "edit"
    )
    // The divider colour is looked up from resources through the composition's Context each time
    // this runs.
    Divider(
        modifier = Modifier.layoutId("divider"),
        color = Color(color = ContextCompat.getColor(LocalContext.current, R.color.color_E0E4E8)),
        thickness = 1.dp,
    )
    if (item.isSelected) {
        // The factory runs once per view creation, so values captured here, such as item and the
        // callbacks, are not reapplied on recomposition.
        AndroidView(
            modifier = Modifier.layoutId("edt_title"),
            factory = HotKeyEditTextFactory(
                editHint = editTitle,
                editPlaceholder = editTitlePlaceHolder,
                fragment,
                item,
                onTextChanged,
                editText,
            )
        )
        AndroidView(
            modifier = Modifier.layoutId("edt_content"),
            factory = LimitedEditTextFactory(
                editLimitText = editGiftContent,
                editLimitTextPlaceHolder = editGiftContentPlaceHolder,
                fragment,
                item,
                onLimitedTextChanged = onContentChanged,
                editContent,
            )
        )
        Divider(
            modifier = Modifier.layoutId("divider_edt"),
            color = Color(color = ContextCompat.getColor(LocalContext.current, R.color.color_E0E4E8)),
            thickness = 1.dp,)
    }
}
