/*
 * Shows one topic as a title, an optional subtitle and a list of its playlists, plus a more button
 * whose clicks go to onMoreButtonClick. Setting topic fills the text views and replaces the
 * adapter's items. The adapter is created lazily on first use, which happens in init once the
 * layout is inflated.
 */
package com.privolor.waveradio.maintab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.PlaylistDto
import com.privolor.waveradio.dto.TopicDto
import com.privolor.waveradio.dto.result
import com.privolor.waveradio.util.SpaceItemDecoration
import com.privolor.waveradio.util.adapter.GeneralItemAdapter
import common.android.view.util.ViewUnits
import kotlinx.android.synthetic.main.layout_wave_topic.*

class WaveTopicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val playlistAdapter: GeneralItemAdapter by lazy { createPlaylistAdapter(this, context) }

    var onPlaylistClick: ((PlaylistDto) -> Unit)? = null

    var onMoreButtonClick: (() -> Unit)? = null

    var topic: TopicDto? = null
        set(value) {
            // Assigning null is ignored, so the previous topic and its views stay as they were.
            value ?: return
            field = value
            topicTitleTextView.text = value.title.result(context)
            val description = value.description?.result(context)
            // A null or empty description hides the subtitle, so no blank line is shown.
            if (description.isNullOrEmpty()) {
                topicSubTitleTextView.isVisible = false
            } else {
                topicSubTitleTextView.text = description
                topicSubTitleTextView.isVisible = true
            }

            playlistAdapter.setItems(value.playlistList.data.map { PlaylistItem(it, true) }, false)
        }

    var moreButtonVisibility: Int = 0
        set(value) {
            field = value
            moreButton.visibility = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_wave_topic, this, true)

        playlistRecyclerView.adapter = playlistAdapter
        val spacing = ViewUnits.dp(16)
        SpaceItemDecoration(spacing, spacing)
            .let { playlistRecyclerView.addItemDecoration(it) }

        moreButton.setOnClickListener {
            onMoreButtonClick?.invoke()
        }
        // Syncs the field with the visibility set in the layout, so reading moreButtonVisibility
        // before any assignment reports the button's real state.
        moreButtonVisibility = moreButton.visibility
    }

}
