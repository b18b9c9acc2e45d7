/*
 * Data-binding adapters that turn layout attribute values into view calls: image loading, date
 * text, gradient colors, link handling, visibility and margins. Each adapter is a stateless static
 * function that the binding library calls whenever its bound value changes. Views are reused
 * across binds, so adapters such as the auto-link one reset state that an earlier bind may have
 * set. Two small data classes bundle several values into the single argument an attribute can
 * carry.
 */
package app.bindingadapters

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.RichI18NDto
import com.privolor.waveradio.dto.message.toAvatarInfo
import com.privolor.waveradio.dto.pubnub.ColorInfo
import com.privolor.waveradio.live.view.message.GradientBorderView
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel.ChatMessageState
import com.privolor.waveradio.util.customview.MultiLinkPreView
import com.privolor.waveradio.util.extension.WaveURLSpan
import app.di.ImageLoader
import app.display.DisplayUtil
import app.util.DateFormatter
import app.util.loadCircleImage
import java.util.Date

object BindingAdapters {

    /**
     * This adapter is used for binding user image view.
     */
    @BindingAdapter("avatarUri")
    @JvmStatic
    fun bindAvatarUri(view: ImageView, user: UserDto) {
        val avatarInfo = user.toAvatarInfo()

        // Official avatars ignore the user's URI and always show the bundled icon, circle-cropped.
        if (avatarInfo.isCustomOfficialAvatar) {
            ImageLoader
                .with(view.context)
                .asBitmap()
                .load(R.drawable.ic_icon_72)
                .placeholder(R.drawable.ic_default_avatar_40)
                .error(R.drawable.ic_default_avatar_40)
                .apply(RequestOptions.circleCropTransform())
                .into(view)
        } else {
            // The Uri is turned into a string only to test for blankness. A blank URI shows the
            // default avatar directly instead of starting a load.
            val avatarUri: String = avatarInfo.avatarUri.toString()
            if (avatarUri.isBlank()) {
                view.setImageResource(R.drawable.ic_default_avatar_40)
            } else {
                view.loadCircleImage(avatarInfo.avatarUri)
            }
        }
    }

    /**
     * No placeholder or error image is set, so a null or failing URL is left to the image loader's
     * defaults.
     */
    @BindingAdapter("chatGiftIconUrl")
    @JvmStatic
    fun bindGiftIconUrl(view: ImageView, url: String?) {
        ImageLoader.with(view)
            .load(url)
            .into(view)
    }

    @BindingAdapter("android:chatImageUrl")
    @JvmStatic
    fun bindChatImageUrl(view: ImageView, url: String?) {
        // Center-crops first and then rounds 8dp corners, so the rounding is applied to the
        // already cropped bitmap.
        ImageLoader.with(view)
            .load(url)
            .placeholder(R.drawable.ic_default_image_72)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(DisplayUtil.dpToPx(8))
                )
            )
            .into(view)
    }

    @BindingAdapter("chatMessageDate")
    @JvmStatic
    fun bindMessageDate(view: TextView, date: Date) {
        view.text = DateFormatter.formatMessageDate(date, view.context)
    }

    @BindingAdapter("gradientColor")
    @JvmStatic
    fun bindGradientColor(gradientBackgroundView: GradientBorderView, colors: ColorInfoCombine) {
        // A null stroke list is passed as an empty list, so setColors always receives non-null
        // lists.
        gradientBackgroundView.setColors(colors.fillColors, colors.strokeColors ?: emptyList())
    }

    @JvmStatic
    @BindingAdapter("radiusDp")
    fun bindRadius(gradientBackgroundView: GradientBorderView, radius: Int) {
        gradientBackgroundView.setRadiusDP(radius)
    }

    @BindingAdapter("autoLink", "content")
    @JvmStatic
    fun bindAutoLink(view: TextView, enable: Boolean, content: String) {
        if (enable) {
            // The mask is set before the text is assigned, so the URLs are linkified while the
            // text is being set. The spans that this produces are then rewritten below.
            view.setAutoLinkMask(Linkify.WEB_URLS)
            view.movementMethod = LinkMovementMethod.getInstance()
            view.setLinkTextColor(ContextCompat.getColor(view.context, R.color.color_accent_blue))
            view.text = content
            // Replace each URLSpan with a WaveURLSpan for the same URL
            val spannable: SpannableString = view.text as SpannableString
            val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            spans.forEach {
                val start = spannable.getSpanStart(it)
                val end = spannable.getSpanEnd(it)
                spannable.removeSpan(it)
                val span = WaveURLSpan(it.url)
                // Each replacement covers the exact start and end of the span it replaces, with no
                // span flags.
                spannable.setSpan(span, start, end, 0)
            }
        } else {
            // Disabled path clears any mask or movement method set by an earlier bind on this
            // view.
            view.setAutoLinkMask(0)
            view.movementMethod = null
            view.text = content
        }
    }

    @BindingAdapter("itemState")
    @JvmStatic
    fun bindItemState(view: View, state: ChatMessageItemModel.ChatMessageState?) {
        // Null and Normal hide the view, and LongClick shows it. Any other state leaves the
        // current visibility as it was.
        when (state) {
            null,
            ChatMessageState.Normal -> view.visibility = View.GONE
            ChatMessageState.LongClick -> view.visibility = View.VISIBLE
            else -> {}
        }
    }

    @BindingAdapter("linkPreviewUriList")
    @JvmStatic
    fun bindLinkPreviewUris(view: MultiLinkPreView, urlList: List<String>?) {
        // A null list is treated as empty, so the preview view always receives a list.
        view.setUriList(urlList ?: emptyList())
    }

    @BindingAdapter("previewContainerMarginEnd")
    @JvmStatic
    fun bindPreviewMarginEnd(view: ConstraintLayout, marginDp: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.marginEnd = DisplayUtil.dpToPx(marginDp)
        }
    }

    /**
     * Pairs the DTO with a Context, because a binding attribute carries a single value and the
     * coloured HTML string needs a Context to build.
     */
    data class RichI18NDtoCombine(val i18RichI18NDto: RichI18NDto?, val context: Context)

    @BindingAdapter("spannableText")
    @JvmStatic
    fun bindSpannableText(textView: TextView, iRichI18NDtoCombine: RichI18NDtoCombine) {
        with(iRichI18NDtoCombine) {
            // A null DTO sets the text to null, which clears the view.
            textView.text = i18RichI18NDto?.getColoredHtmlString(context)
        }
    }

    /**
     * Bundles fill and optional stroke colors so that the gradientColor attribute can pass both in
     * one value.
     */
    data class ColorInfoCombine(
        val fillColors: List<ColorInfo>,
        val strokeColors: List<ColorInfo>?
    )

    @BindingAdapter("textColor")
    @JvmStatic
    fun bindTextColor(view: TextView, colorResId: Int) {
        /**
         * The bound value must be a color resource id and not a color int, because it is resolved
         * through ContextCompat.getColor.
         */
        view.setTextColor(
            ContextCompat.getColor(view.context, colorResId)
        )
    }

    @BindingAdapter("visibility")
    @JvmStatic
    fun bindVisibility(view: View, shouldShow: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes up no layout space.
        view.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }
}
