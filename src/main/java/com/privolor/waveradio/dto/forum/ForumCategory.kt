/*
 * Lists the forum tabs, each with a query value for its post list, a label key, an event position
 * string, an optional empty-state view and a query value for recommended lives.
 */
package com.privolor.waveradio.dto.forum

import com.privolor.waveradio.util.customview.WaveErrorView

enum class ForumCategory(
    val queryString: String,
    val tabI18nKey: String,
    val eventPosition: String,
    val emptyState: WaveErrorView.State? = null,
    val recommendLiveQueryString: String
) {
    HOT("1", "forum_tab_hot", "1", WaveErrorView.State.Custom("forum_tab_following_hint_nocontent", ""), recommendLiveQueryString = "trending"),
    NEW("0", "forum_tab_new", "2", WaveErrorView.State.Custom("forum_tab_following_hint_nocontent", ""), recommendLiveQueryString = "new_dj"),
    FOLLOWING("2", "forum_tab_following", "3", WaveErrorView.State.Custom("forum_tab_following_hint_nocontent", ""), recommendLiveQueryString = "following")
}
