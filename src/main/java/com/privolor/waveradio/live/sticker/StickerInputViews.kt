package com.privolor.waveradio.live.sticker

import app.sticker.StickerInputViewModel
import app.ui.binding.ToolbarPanelBinding

// The sticker screen's views, as the screen names them
val ToolbarPanelBinding.gridLayout get() = gridPanel
val ToolbarPanelBinding.lengthTextView get() = subtitleView
val ToolbarPanelBinding.contentEditText get() = inputField
val ToolbarPanelBinding.saveButton get() = backButton

fun StickerInputViewModel.selectSticker(index: Int) = setSelectedIndex(index)

/** The sticker's text as typed. */
var StickerInputViewModel.content: String
    get() = contentText.value.orEmpty()
    set(value) = setContent(value)
