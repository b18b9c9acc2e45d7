/*
 * Binds one banner row. The card's aspect ratio is fixed once from the small flag at creation.
 * Each bindItem stores the banner, logs a DailyMatchEvent for daily-match banners and loads the
 * banner image. Clicks send the last bound banner to the callback.
 */
package com.privolor.waveradio.maintab.view.banner

import app.analytics2.DailyMatchEvent
import app.analytics2.FirebaseEventLogger
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.privolor.waveradio.R
import android.app.Application
import com.privolor.waveradio.dto.BannerActionType
import com.privolor.waveradio.dto.BannerDto
import app.di.ImageLoader
import app.adapter.items.ItemHolder
import app.util.isActivityUsable
import org.koin.android.ext.android.getKoin

@StabilityInferred(parameters = 0)
class BannerViewHolder(
    itemView: View,
    private val onItemClick: (item: BannerDto) -> Unit,
    private val small : Boolean
) : RecyclerView.ViewHolder(itemView), ItemHolder<BannerItem.ImageItem> {
    private lateinit var banner: BannerDto
    /**
     * Despite its name, this is the FirebaseEventLogger taken from the Application's Koin
     * container.
     */
    private val binding = (itemView.context.applicationContext as Application).getKoin()
        .get<FirebaseEventLogger>()
    private val container = itemView.findViewById<ConstraintLayout>(R.id.container)
    private val card = itemView.findViewById<MaterialCardView>(R.id.card)
    private val image = itemView.findViewById<ImageView>(R.id.image)

    init {
        ConstraintSet().apply { clone(container) }.apply {
            // Small rows get a 19:5 card and others 3:1, so one layout serves both sizes.
            setDimensionRatio(card.id, if (small) "19:5" else "3:1")
        }.applyTo(container)
        itemView.setOnClickListener(::onItemClicked)
    }

    private fun onItemClicked(view: View) {
        onItemClick(banner)
    }

    override fun bindItem(item: BannerItem.ImageItem) {
        itemView.apply {
            banner = item.banner
            // This is logged each time the holder is bound to a daily-match banner, so rebinding
            // the same banner logs it again.
            if (banner.actionType == BannerActionType.DailyMatch) binding.logAnalyticEvent(
                DailyMatchEvent()
            )
            // When isActivityUsable returns false, the load is skipped and the ImageView keeps
            // whatever it showed before.
            if (context.isActivityUsable())
                ImageLoader.with(itemView.context)
                    .load(banner.mediaUrl)
                    .placeholder(R.drawable.ic_placeholder_game)
                    .into(image)
        }
    }
}
