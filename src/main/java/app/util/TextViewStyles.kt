/*
 * Extension helpers that style TextViews. They set text from localized keys, build
 * GradientDrawable backgrounds from hex color strings or color ints, add spans for required marks,
 * underlines and trimmed text with a colored ellipsis, and load a badge icon as the left compound
 * drawable. Each background helper builds a new drawable and replaces the current background. A
 * color string that fails to parse is logged, and the drawable is used without the colors it would
 * have set. TextViewStyles forwards to the same extensions for callers that do not use extension
 * syntax.
 */
package app.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.bindingadapters.StringResolver
import app.di.ImageLoader
import app.display.DisplayUtil
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.GradientStrokeTextView
import logging.Logger

/**
 *  텍스트 뷰에서 사용되는 extension 함수들 모음
 */

// [*] 표시 붙이기
internal fun TextView.appendRequiredMark() =
    with(
        SpannableString(
            text.toString() + " *"
        )
    ) {
        // Colors only the last character, which is the appended asterisk; the space before it
        // keeps the original color. Example: "Name" becomes "Name *", length 6, so the span covers
        // 5 to 6.
        this.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.pink
                )
            ),
            this.length - 1,
            this.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The label is needed because a plain this inside with refers to the SpannableString, not
        // the TextView.
        this@appendRequiredMark.text = this
    }

/**
 * Sets the level text and the gradient background at once and loads the badge asynchronously.
 */
internal fun TextView.setLevelBadge(
    level: String,
    badgeIconUrl: String,
    fromColor: String,
    toColor: String,
    radius: Int,
    showBadge: Boolean = true,
    targetWidth: Int = Target.SIZE_ORIGINAL,
    targetHeight: Int = Target.SIZE_ORIGINAL
) {
    text = level

    if (showBadge) {
        // The badge goes on the left with its intrinsic bounds once it is ready. It is removed
        // when the load is cleared or fails, so an earlier badge does not stay. With the size at
        // SIZE_ORIGINAL, Glide loads the image at its own dimensions.
        ImageLoader.with(this)
            .load(badgeIconUrl)
            .into(object : CustomTarget<Drawable>(targetWidth, targetHeight) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    this@setLevelBadge.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    this@setLevelBadge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    this@setLevelBadge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            })
    }
    // Runs whether or not showBadge is set; radius goes through dpToPx inside
    // setGradientBackground.
    setGradientBackground(
        fromColor = fromColor,
        toColor = toColor,
        radius = radius
    )
}

internal fun TextView.setRoundedGradientBackground(
    radius: Int = 8,
) {
    // Only the top corners are rounded. cornerRadii takes x/y pairs for top-left, top-right,
    // bottom-right and bottom-left, so the trailing zeros keep the bottom square, and radius = 0
    // is ignored because the list is not empty.
    val cornerRadius = DisplayUtil.dpToPx(radius).toFloat()
    setGradientBackground(
        fromColor = "#E6B020E9", toColor ="#E6D56CFE",
        radius = 0,
        customCornerRadius = listOf(
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            0f, 0f,
            0f, 0f
        )
    )
}

internal fun TextView.setFormattedText(key: String, vararg format: String) {
    text = formatLocalizedString(key, *format)
}

/**
 * Format failures, such as a pattern that expects more arguments than it gets, are logged and the
 * unformatted string is returned, so the view still shows text. A null argument under %s prints as
 * "null".
 */
internal fun TextView.formatLocalizedString(key: String, vararg format: String?): String {
    val string: String = StringResolver.getLocalizedString(context, key)
    return try {
        String.format(string, *format)
    } catch (e: Exception) {
        Logger.error("String format fail $e")
        string
    }
}

internal fun TextView.setSolidBackground(
    color: String,
    radius: Int = 3
) =
    with(
        GradientDrawable().apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            cornerRadius = DisplayUtil.dpToPx(radius).toFloat()
            try {
                // Accepts forms that Color.parseColor understands, such as #RRGGBB or #AARRGGBB.
                // On failure the drawable still becomes the background, just without a fill.
                setColor(Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
                Logger.error("parse color fail, color: $color")
            }
        }
    ) {
        background = this
    }

internal fun TextView.setGradientBackground(
    fromColor: String,
    toColor: String,
    radius: Int = 3,
    customCornerRadius: List<Float> = listOf()
) =
    with(
        GradientDrawable().apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            // Bottom-left to top-right, so fromColor starts in the bottom-left corner.
            orientation = GradientDrawable.Orientation.BL_TR

            // An empty list means uniform corners from radius; otherwise the list is used as the
            // eight-value corner array and radius is ignored. Example: radius 3 gives every corner
            // dpToPx(3).
            if (customCornerRadius.isEmpty()) {
                cornerRadius = DisplayUtil.dpToPx(radius).toFloat()
            } else {
                cornerRadii = customCornerRadius.toFloatArray()
            }
            try {
                // If either string fails to parse, neither color is applied.
                colors = intArrayOf(Color.parseColor(fromColor), Color.parseColor(toColor))
            } catch (e: IllegalArgumentException) {
                Logger.error("parse color fail, fromColor: $fromColor, toColor: $toColor")
            }
        }
    ) {
        background = this
    }


/**
 * color sets the stroke and customSolidColor the fill; with no fill color only the outline is
 * drawn. The stroke width is used as given, while radius goes through dpToPx.
 */
internal fun TextView.setStrokeBackground(
    stokeWidth: Int = DisplayUtil.dpToPx(1),
    @ColorInt color: Int,
    @ColorInt customSolidColor: Int? = null,
    radius: Int = 13
) {
    background = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        setStroke(stokeWidth, color)
        cornerRadius = DisplayUtil.dpToPx(radius).toFloat()
        customSolidColor?.let { setColor(it) }
    }
}

internal fun TextView.setLocalizedText(key: String) {
    text = StringResolver.getLocalizedString(context, key)
}

/**
 * The default shadow has radius 1 as given, while its 0 and 1 offsets go through dpToPx.
 */
internal fun TextView.setTextShadow(
    data: GradientStrokeTextView.ShadowData = GradientStrokeTextView.ShadowData(
        radius = 1f,
        dx = 0,
        dy = 1,
        color = ContextCompat.getColor(context, R.color.common_light_gray)
    )
) {
    setShadowLayer(
        data.radius,
        DisplayUtil.dpToPx(data.dx).toFloat(), DisplayUtil.dpToPx(data.dy).toFloat(),
        data.color
    )
}

//// 윤곽선
internal fun TextView.setOutlinedBackground() {
    // The same shape as setStrokeBackground's defaults, with a fixed violet stroke and no fill.
    background = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        setStroke(DisplayUtil.dpToPx(1), ContextCompat.getColor(context, R.color.violet))
        cornerRadius = DisplayUtil.dpToPx(13).toFloat()
    }
}

/**
 * Cuts content at the first index where either limit is reached and appends the ellipsis in a
 * colored span. If neither limit is reached, the full text is shown without an ellipsis.
 */
internal fun TextView.setTrimmedText(
    content: String,
    ellipsis: String,
    freqOfTrimmingNewLines: Int,
    maxChars: Int
) {
    val newLine = '\n'
    var newLineCount = 0
    for ((index, value) in content.withIndex()) {
        if (newLine == value) {
            newLineCount++
        }
        // The character at index is left out, so the newline that triggers the cut is dropped.
        // Example: "a\nb\nc" with freq 2 and maxChars 100 cuts at index 3 and shows "a\nb";
        // maxChars 2 cuts earlier at index 2 and shows "a\n". A freq of 0 matches at index 0,
        // leaving only the ellipsis.
        if ((newLineCount == freqOfTrimmingNewLines) or (index == maxChars)) {
            val resultString = content.substring(0, index)
            val buttonText = SpannableString(ellipsis).apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.selector_profile
                        )
                    ),
                    0, ellipsis.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            text = resultString
            // The ellipsis is appended after the plain prefix as a Spannable, so its color span is
            // kept.
            append(buttonText)
            return
        }
    }
    text = content
}

internal fun TextView.setUnderlinedText(text: String) {
    SpannableString(text).apply {
        // Flag 0 is passed as the span mode, and the underline covers every character.
        setSpan(
            UnderlineSpan(),
            0, this.length,
            0
        )
        this@setUnderlinedText.text = this
    }
}

internal fun TextView.setFollowButtonState(isFollowing: Boolean) {
    // When following, the icon moves to the right and the left side is cleared; otherwise it shows
    // on the left. A value of 0 means no drawable on that side.
    val leftDrawable = if (isFollowing) {
        0
    } else {
        R.drawable.common_ic_following_add
    }
    val rightDrawable = if (isFollowing) {
        R.drawable.common_ic_following_add
    } else {
        0
    }
    setCompoundDrawablesWithIntrinsicBounds(
        leftDrawable,
        0,
        rightDrawable,
        0
    )
    // Lets selector-based colors or backgrounds follow the follow state.
    isSelected = isFollowing
    val stringKey = if (isFollowing) {
        "btn_following"
    } else {
        "btn_follow"
    }
    // "Following" or "Follow"
    text = context.getLocalizedString(stringKey)
}

/** The same helpers for callers that name them through TextViewStyles. */
object TextViewStyles {
    fun setLocalizedText(textView: TextView, text: String) { textView.setLocalizedText(text) }
    fun setFormattedText(textView: TextView, key: String, vararg format: String) { textView.setFormattedText(key, *format) }
    fun setUnderlinedText(textView: TextView, text: String) { textView.setUnderlinedText(text) }
    fun setSolidBackground(textView: TextView, color: String, radius: Int = 3) { textView.setSolidBackground(color, radius) }
    /**
     * strokeColor maps to the extension's color parameter, and the stroke width keeps its default.
     */
    fun setStrokedBackground(textView: TextView, strokeColor: Int, solidColor: Int? = null, radius: Int = 13) {
        textView.setStrokeBackground(color = strokeColor, customSolidColor = solidColor, radius = radius)
    }
    fun setTrimmedText(textView: TextView, content: String, ellipsis: String, freqOfTrimmingNewLines: Int, maxChars: Int) {
        textView.setTrimmedText(content, ellipsis, freqOfTrimmingNewLines, maxChars)
    }
    fun setLevelBadge(
        textView: TextView, level: String, badgeIconUrl: String, fromColor: String, toColor: String, radius: Int,
        showBadge: Boolean, targetWidth: Int, targetHeight: Int
    ) { textView.setLevelBadge(level, badgeIconUrl, fromColor, toColor, radius, showBadge, targetWidth, targetHeight) }
}
