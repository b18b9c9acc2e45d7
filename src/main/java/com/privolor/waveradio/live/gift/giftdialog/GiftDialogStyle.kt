/*
 * Lists the panel's looks, each a fixed set of drawable and color resource ids. Every style takes
 * the default ripple, and only DisCount uses a different combo background.
 */
package com.privolor.waveradio.live.gift.giftdialog

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

enum class GiftDialogStyle(
    @DrawableRes val bgResId: Int,
    @ColorRes val lineColorResId: Int,
    @ColorRes val unselectedTabColorResId: Int,
    @DrawableRes val giftRippleResId: Int = 2131233005,
    @DrawableRes val comboBg: Int
) {
    Live(2131231336, 2131099708, 2131099708, comboBg = 2131231447),
    /**
     * Forum, ChatRoom and CircleChatRoom carry identical values, so they differ only by name.
     */
    Forum(2131231333, 2131100607, 2131100725, comboBg = 2131231447),
    ChatRoom(2131231333, 2131100607, 2131100725, comboBg = 2131231447),
    CircleChatRoom(2131231333, 2131100607, 2131100725, comboBg = 2131231447),
    DisCount(2131231212, 2131099740, 2131099776, comboBg = 2131231448);
}
