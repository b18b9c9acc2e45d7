/*
 * Binds a PromotionsItem into a card with a name, a rounded icon, a badge, a title, a description
 * and a purchase button. The item's ButtonAction picks the name key and both drawables. The item's
 * own keys fill the title, description and button texts. A button tap passes that action back to
 * the callback given at construction.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveTextView
import kotlin.Triple as ResourceTuple
import app.di.ImageLoader
import app.adapter.items.ItemHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.util.ImageOptions
import app.util.setLocalizedText

class PurchaseItemViewHolder(
    itemView: View,
    private val onButtonClicked: (ButtonMessageDelegate.ButtonAction) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.PromotionsItem> {

    private val nameTextView: WaveTextView = itemView.findViewById(R.id.name_text_view)
    private val iconImageView: ImageView = itemView.findViewById(R.id.avatar_image_view)
    private val badgeImageView: ImageView = itemView.findViewById(R.id.icon_image_view)
    private val titleTextView: WaveTextView = itemView.findViewById(R.id.title_text_view)
    private val descTextView: WaveTextView = itemView.findViewById(R.id.desc_text_view)
    private val purchaseBtn: WaveTextView = itemView.findViewById(R.id.purchase_button)

    override fun bindItem(item: LiveMessageItem.PromotionsItem) = with(itemView) {
        // The when has no else branch and is used as a value, so it must cover every ButtonAction
        // value. A new value needs its own key, icon and badge triple here before this compiles.
        val (messageKey, iconRes, badgeIconRes) = when (item.type) {
            ButtonMessageDelegate.ButtonAction.IAP -> ResourceTuple(
                "live_room_automessage_username_wave",
                R.drawable.automessage_button_icon,
                R.drawable.automessage_button_badgeicon
            )

            ButtonMessageDelegate.ButtonAction.GAME -> ResourceTuple(
                "game_automessage_waveaccount",
                R.drawable.girl_in_ev,
                R.drawable.girl_in_ev_badge
            )
        }

        nameTextView.setLocalizedText(messageKey)

        ImageLoader.with(context)
            .load(iconRes)
            .apply(ImageOptions.roundedOptionsWithCorner(17, RoundedCornersTransformation.CornerType.ALL))
            .into(iconImageView)

        // The badge is rounded on its top corners only, with 8, while the icon above is rounded on
        // all corners with 17.
        ImageLoader.with(context)
            .load(badgeIconRes)
            .apply(ImageOptions.roundedOptionsWithCorner(8, RoundedCornersTransformation.CornerType.TOP))
            .into(badgeImageView)

        titleTextView.setLocalizedText(item.titleKey)
        descTextView.setLocalizedText(item.descKey)

        purchaseBtn.setLocalizedText(item.btnKey)
        // The listener is set again on every bind and captures this bind's item. A recycled holder
        // therefore reports the type of the item it now shows.
        purchaseBtn.setDebouncedClickListener {
            onButtonClicked.invoke(item.type)
        }
    }
}
