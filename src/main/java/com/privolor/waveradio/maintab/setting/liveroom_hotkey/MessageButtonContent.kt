/*
 * Composable content of one hot-key row: a one-line title TextView, an 18dp edit icon and a
 * divider. While the item is selected, it adds title and content edit fields and a second divider.
 * Each child carries a layoutId so that an enclosing constraint layout can place it by name. Two
 * remembered string states hold the edit text; they go to the edit-text factories and are read
 * back by ConfirmClickAction when the enabled save icon is tapped. Both the icon's click action
 * and its drawable follow item.isSelected and item.iconType.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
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
fun MessageButtonContent(
    item: HotKeySettingDisplayItem,
    onConfirm: (String, String) -> Unit,
    onToggle: (Boolean) -> Unit,
    fragment: LiveRoomHotKeySettingFragment,
    onTextChanged: (String, Boolean) -> Unit,
    onContentChanged: (String, Boolean) -> Unit,
    ) {
    val editTitle = localize("msgbtn_settingpage_title")
    val editTitlePlaceHolder = localize("msgbtn_settingpage_title_placeholder")
    val editGiftContent = localize("msgbtn_settingpage_content")
    val editGiftContentPlaceHolder = localize("msgbtn_settingpage_content_placeholder")
    // This state survives recomposition and starts empty; it is not keyed on item, so showing a
    // different item keeps the earlier text.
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
    // A selected row gets a confirm or a toggle action depending on its icon type; a Save icon
    // that is not enabled gets no click handler at all.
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
        // An unselected row always toggles through ToggleHandlerAlt, whatever its icon type.
        editImageModifier = editImageModifier.clickable(
            onClick = remember (onToggle, item) {
                ToggleHandlerAlt(onToggle, item)
            },
        )
    }
    // The drawable depends only on iconType, not on selection: an enabled Save shows the confirm
    // image, a disabled Save shows the disabled confirm image, and Default shows the edit image.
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
    // The colour is resolved from resources through the current Context on each composition.
    Divider(
        modifier = Modifier.layoutId("divider"),
        color = Color(color = ContextCompat.getColor(LocalContext.current, R.color.color_E0E4E8)),
        thickness = 1.dp,
    )
    if (item.isSelected) {
        // AndroidView runs its factory only when the view is created, so the hint, item and
        // callbacks captured here are not refreshed by later recompositions.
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
            thickness = 1.dp,
        )
    }
}
