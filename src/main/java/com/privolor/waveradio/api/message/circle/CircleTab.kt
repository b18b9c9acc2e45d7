/*
 * Lists circle room categories with a label key, a tab position and an empty-list state. The
 * ordinal of each constant serves as its category id, and the SerializedName values repeat those
 * ordinals for Gson.
 */
package com.privolor.waveradio.api.message.circle

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.util.customview.WaveErrorView

enum class CircleTab(
    val tabI18nKey: String,
    val itemPosition: Int,
    val emptyState: WaveErrorView.State = WaveErrorView.State.Custom("", "")
) {
    /**
     * Normal has an empty label key and shares position 0 with Hot.
     */
    @SerializedName(value = "0") Normal(tabI18nKey = "", itemPosition = 0),
    @SerializedName(value = "1") Hot(tabI18nKey = "circle_tab_hot", itemPosition = 0),
    @SerializedName(value = "2") New(tabI18nKey = "circle_tab_new", itemPosition = 1),
    /**
     * My is the only category that overrides the default empty state.
     */
    @SerializedName(value = "3") My(tabI18nKey = "circle_tab_my", itemPosition = 2, emptyState = WaveErrorView.State.Custom("circle_tab_my_empty", "")),
}
