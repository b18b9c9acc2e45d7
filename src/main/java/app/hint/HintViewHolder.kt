/*
 * Binds one hint page into a guideline card. It loads the page's drawable into the icon image
 * through the image loader and sets the localized title and subtitle from the item's keys.
 */
package app.hint

import androidx.recyclerview.widget.RecyclerView
import app.di.ImageLoader
import app.display.DisplayUtil
import app.ui.binding.GuidelineCardBinding
import app.util.TextViewStyles
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class HintViewHolder(private val binding: GuidelineCardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Each call sets the image and both texts, so a recycled holder overwrites all three with the
     * new item's values.
     */
    fun bind(hintDto: HintItem) {
        binding.apply {
            // CenterCrop runs first, then RoundedCornersTransformation with a 12dp value, 0 and TOP; order matters because
            // transforms apply in sequence.
            ImageLoader.with(iconImage)
                .load(hintDto.drawableRes)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCornersTransformation(
                            DisplayUtil.dpToPx(12), 0, RoundedCornersTransformation.CornerType.TOP
                        )
                    )
                )
                .into(iconImage)

            TextViewStyles.setLocalizedText(titleText, hintDto.titleI18nKey)

            // The description key fills the subtitle view. The title key was used for titleText
            // just above.
            TextViewStyles.setLocalizedText(subtitleText, hintDto.descI18nKey)
        }
    }
}
