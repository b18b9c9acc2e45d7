/*
 * Turns a localization key and hex color strings into colored rich text. StringResolver resolves
 * the key, either as plain text or formatted with each MessageParam's mapped message.
 * getColoredHtmlString wraps the text in font tags and parses it with HtmlCompat, and
 * getColoredAnnotatedString converts that result. getColoredSpannableString applies
 * ForegroundColorSpans instead of HTML. Colors may be given with or without a leading '#'.
 */
package com.privolor.waveradio.dto.gift

import annotations.AnyOverride

import app.bindingadapters.StringResolver
import app.util.toAnnotatedString
import logging.Logger

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.compose.ui.text.AnnotatedString
import androidx.core.text.HtmlCompat

import kotlinx.parcelize.Parcelize

@Parcelize
data class RichI18NDto(
    val key: String,
    val color: String,
    val params: List<MessageParam>?
) : Parcelable {

    private fun getHtmlColor(color: String?) = String.format(HTML_TAG_FONT_COLOR, getUsableColor(color))
    /**
     * A null or blank color yields an empty string, so the tag becomes "<font color=>"; otherwise
     * a missing '#' is prefixed, e.g. "ff0000" becomes "#ff0000".
     */
    private fun getUsableColor(color: String?) = if (!color.isNullOrBlank()) {
        if (!color.startsWith('#')) "#$color" else color
    } else {
        ""
    }

    fun getColoredAnnotatedString(context: Context): AnnotatedString {
        return getColoredHtmlString(context).toAnnotatedString()
    }

    fun getColoredHtmlString(context: Context): Spanned {
        return if (params == null) {
            val str = StringResolver.getLocalizedString(context, key)
            HtmlCompat.fromHtml(getHtmlColor(color) + str + HTML_TAG_END_FONT, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            val list = params.map {
                // Each parameter closes the outer font, opens its own color, then reopens the
                // outer color, so the wrapping on the next lines keeps tags balanced; e.g. outer
                // "fff" and param "abc" in "000" give "</font><font color=#000>abc</font><font
                // color=#fff>".
                HTML_TAG_END_FONT + getHtmlColor(it.color) + it.mapMessage(context) + HTML_TAG_END_FONT + getHtmlColor(color)
            }
            val str = StringResolver.getFormattedString(context, key, *list.toTypedArray())
            HtmlCompat.fromHtml(getHtmlColor(color) + str + HTML_TAG_END_FONT, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }

    /**
     * html보다 심플한 버전
     * */
    @AnyOverride
    fun getColoredSpannableString(context: Context): SpannableString {
        // Without params the key text is returned with no span, so color is only applied when
        // params exist.
        return if (params == null) {
            SpannableString(StringResolver.getLocalizedString(context, key))
        } else {
            val list = params.map { it.mapMessage(context) }
            val str = StringResolver.getFormattedString(context, key, *list.toTypedArray())
            val coloredSpannableString = SpannableString(str)
            if (color.isNotEmpty()) {
                // Any '#' anywhere in the string leaves it unchanged, unlike getUsableColor, which
                // checks only the first character.
                val finalColor = if (color.contains('#')) color else "#$color"
                // Color.parseColor throws on an unparseable string; the catch logs it and the text
                // is still returned, just without this span.
                try {
                    coloredSpannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(finalColor)),
                        0,
                        str.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    Logger.d(Throwable(e.message + " message) " + str))
                }
            }
            // The first occurrence of each parameter's mapped text sets its span range, so a
            // repeated value colors the earlier match.
            for ((index, messageParam) in params.withIndex()) {
                if (!messageParam.color.isNullOrEmpty() && messageParam.color.isNotBlank()) {
                    val substring = list[index]
                    // If the text is absent, indexOf returns -1, setSpan throws, and the catch
                    // below logs it.
                    val start = str.indexOf(substring)
                    val end = start + substring.length
                    val finalColor = if (messageParam.color.contains('#')) messageParam.color else "#${messageParam.color}"
                    try {
                        coloredSpannableString.setSpan(
                            ForegroundColorSpan(Color.parseColor(finalColor)),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } catch (e: Exception) {
                        Logger.d(Throwable(e.message + " message) " + str + " substring) " + substring))
                    }
                }
            }
            coloredSpannableString
        }
    }

    /**
     * HTML_TAG_FONT_COLOR is a String.format template whose %s receives the result of
     * getUsableColor.
     */
    companion object {
        private const val HTML_TAG_END_FONT = "</font>"
        private const val HTML_TAG_FONT_COLOR = "<font color=%s>"
    }
}
