/*
 * Renders one purchasable points product as a fixed-size tile. bind fills in the point count, the
 * store price from the billing ProductDetails, an icon and an optional tag, and wires a click to
 * the purchase callback. The tag text comes from a RichI18NDto resolved through StringResolver.
 * applyI18nText then adds spans: the text before the first parameter is shrunk, recolored and
 * raised, and each parameter value is sized and colored. Colors arrive as hex strings and go
 * through toColorOrNull, so bad input skips a span instead of failing the bind.
 */
package com.privolor.waveradio.billing

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.android.billingclient.api.ProductDetails
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.gift.MessageParam
import com.privolor.waveradio.dto.gift.RichI18NDto
import com.privolor.waveradio.dto.purchase.MerchandiseDto
import app.bindingadapters.StringResolver
import app.bindingadapters.setDebouncedClickListener
import app.ui.binding.IncludedRowBinding
import app.display.DisplayUtil
import app.di.ImageLoader
import logging.Logger

class PurchaseItemView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = IncludedRowBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Role names for the generated binding fields, as bind uses them: point count, price, icon and
     * tag.
     */
    private val IncludedRowBinding.nameText get() = tvAdd
    private val IncludedRowBinding.extraText get() = itemName
    private val IncludedRowBinding.secondIcon get() = verticalLine
    private val IncludedRowBinding.valueText get() = viewCount

    /**
     * Raises the spanned text by 3 pixels, since a negative baselineShift moves glyphs up. Setting
     * it in both measure and draw keeps the layout height consistent with what is drawn.
     */
    class BaselineShiftSpan : MetricAffectingSpan() {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.baselineShift = -3
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.baselineShift = -3
        }
    }

    /**
     * Changes the tag only when the token has params, so null params leave its visibility and text
     * as they were. Each param is mapped to its display string and passed as a format argument for
     * the token's key. Span positions are then found by searching the formatted text.
     */
    private fun applyI18nText(i18nToken: RichI18NDto) {
        val binder = binding

        val params = i18nToken.params
        if (params != null) {
            binder.valueText.visibility = VISIBLE
            val values = params.map { it.mapMessage(context) }
            val formatted = StringResolver.getFormattedString(context, i18nToken.key, *values.toTypedArray())
            SpannableString(formatted).also { spannable ->
                if (values.isNotEmpty()) {
                    // Example: for the formatted text "Bonus 50" with first value "50", the index
                    // is 6. So "Bonus " (0 to 6) gets the token color, 8sp size and the baseline
                    // shift, and "50" later gets 10sp. If the first value is not found, no prefix
                    // spans are added.
                    val bonusPart = values[0]
                    val bonusColor = i18nToken.color.toColorOrNull()
                    val bonusIndex = formatted.indexOf(bonusPart).takeIf { it != -1 }

                    bonusIndex?.let { endIndex ->
                        if (bonusColor != null) {
                            spannable.setSpan(ForegroundColorSpan(bonusColor), 0, endIndex, 0)
                        }
                        spannable.setSpan(AbsoluteSizeSpan(8, true), 0, endIndex, 0)
                        spannable.setSpan(BaselineShiftSpan(), 0, endIndex, 0)
                    }

                    values.forEachIndexed { i, value ->
                        val textIndex = formatted.indexOf(value)
                        if (textIndex != -1) {
                            // A per-param color is optional; without one, the value keeps whatever
                            // color applies there and only gets the 10sp size.
                            val valueColor = params[i].color?.toColorOrNull()
                            if (valueColor != null) {
                                spannable.setSpan(
                                    ForegroundColorSpan(valueColor),
                                    textIndex,
                                    textIndex + value.length,
                                    0
                                )
                            }
                            spannable.setSpan(
                                AbsoluteSizeSpan(10, true),
                                textIndex,
                                textIndex + value.length,
                                0
                            )
                        }
                    }

                    // The text is assigned only in the non-empty branch, so empty params leave the
                    // view visible with its previous text.
                    binder.valueText.text = spannable
                    binder.valueText.invalidate()
                    binder.valueText.forceLayout()
                }
            }
        }
    }

    @ColorInt
    private fun String.toColorOrNull(): Int? {
        // Accepts both "ffffff" and "#ffffff"; either becomes "#ffffff" before parsing.
        val hexColor = if (!this.startsWith('#')) {
            "#$this"
        } else {
            this
        }
        // Color.parseColor throws on unknown formats. The exception is logged and null is
        // returned, so callers skip the color span.
        return try {
            Color.parseColor(hexColor)
        } catch (e: Exception) {
            Logger.logException(e)
            null
        }
    }

    init {
        // Fixed tile size, converted from dp to pixels; a parent that adds this view without its
        // own params uses these.
        layoutParams = LayoutParams(DisplayUtil.dpToPx(100), DisplayUtil.dpToPx(124))
    }

    fun bind(
        dto: ProductDetails, product: MerchandiseDto,
        isTimeBonus: Boolean,
        onPurchase: (ProductDetails) -> Unit
    ) {
        val binder = binding
        binder.nameText.text = product.point.toString()
        // The price text depends on the billing product type; any other type shows an empty
        // string.
        binder.extraText.text = when (dto.productType) {
            "subs" -> {
                // Subscriptions read the first pricing phase of the first offer. A null offer list
                // makes requireNotNull throw, and an empty list throws on index access.
                val price = requireNotNull(dto.subscriptionOfferDetails)[0].pricingPhases.pricingPhaseList[0]
                price.formattedPrice
            }
            "inapp" -> {
                // One-time products may have no offer details, which gives null text.
                dto.oneTimePurchaseOfferDetails?.formattedPrice
            }
            else -> ""
        }
        setDebouncedClickListener {
            onPurchase(dto)
        }

        // This product id skips the remote image and meta token. It uses a bundled icon and a
        // locally built bonus token, and hides the tag entirely during a time bonus.
        if (product.id == "points_35980") {
            binder.secondIcon.setImageResource(R.drawable.cry_pepe)

            if (isTimeBonus) {
                binder.valueText.visibility = GONE
            } else {
                binder.valueText.setBackgroundResource(R.drawable.purchase_item_tag)
                applyI18nText(
                    RichI18NDto(
                        key = "iap_bonus",
                        color = "#ffffff",
                        listOf(
                            MessageParam(
                                "3080",
                                false,
                                "#ffffff"
                            )
                        )
                    )
                )
            }
        } else {
            // Other products load their icon from imgUrl and fall back to a drawable resource on
            // error.
            ImageLoader.with(binder.secondIcon)
                .load(product.imgUrl)
                .error(2131232614)
                .into(binder.secondIcon)
            val i18nToken = product.meta.i18nToken

            // A tag shows only for meta type 1 with a token. During a time bonus with positive
            // bonus points, the same text also gets a different background drawable.
            if (product.meta.type == 1 && i18nToken != null) {
                if (isTimeBonus && product.bonusPoint > 0) {
                    applyI18nText(i18nToken)
                    binder.valueText.background =
                        ContextCompat.getDrawable(context, 2131231331)
                    binder.valueText.invalidate()
                    binder.valueText.forceLayout()
                } else {
                    applyI18nText(i18nToken)
                }
            } else {
                binder.valueText.isVisible = false
            }
        }
    }

    companion object {

    }

}
