package app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Patterns
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import java.text.BreakIterator
import java.util.Locale

/** Checks if the text contains a newline character.  */
fun String.containsNewline(): Boolean = contains("\n")

/**
 * Concatenates multiple per-line [CharSequence] into a single [String], joining
 * them with newline characters where appropriate.
 */
fun joinLines(texts: List<CharSequence>): String {
    // A newline goes after every item except the last, so three items give "a\nb\nc".
    val builder = StringBuilder()
    texts.forEachIndexed { index, text ->
        if (index != texts.lastIndex) {
            builder.append(text).append('\n')
        } else {
            builder.append(text)
        }
    }
    return builder.toString()
}

/**
 * Returns a list of web urls that are in this string, or an empty list if there's no urls at all.
 */
fun String.extractUrls(): List<String> {
    val matcher = Patterns.WEB_URL.matcher(this)
    val urls = mutableListOf<String>()
    while (matcher.find()) {
        val url = matcher.group()
        urls.add(url)
    }
    return urls
}

/**
 * Counts visible characters (unicode) in the string, two less when [enable] is set
 * and the string starts with "...".
 */
fun String.countVisibleCharacters(
    enable: Boolean = true
): Int {
    // Counts grapheme boundaries, so an emoji or accented letter counts as one character.
    return BreakIterator.getCharacterInstance(Locale.getDefault()).run {
        setText(this@countVisibleCharacters)
        var count = 0
        while (next() != BreakIterator.DONE) {
            count++
        }
        if (enable && this@countVisibleCharacters.startsWith("...", ignoreCase = true)) {
            // A leading "..." then counts as one character: "...ab" gives 3.
            count -= 2
        }
        count
    }
}

/**
 * Counts characters in the string.
 */
fun String.countCharacters(getFirst: Boolean = true): Int {
    return BreakIterator.getCharacterInstance(Locale.getDefault()).run {
        setText(this@countCharacters)
        // first() resets to the start; next() then moves one boundary per character.
        if (getFirst) {
            first()
        }
        var count = 0
        while (next() != BreakIterator.DONE) {
            count++
        }
        count
    }
}

fun String.removeCommas(): String = replace(",", "")

/**
 * Sets a [scale] for [this] SpannableString.
 */
fun SpannableString.setRelativeSize(scale: Float = 1.0f) {
    val sizeSpan = RelativeSizeSpan(scale)
    this.setSpan(
        sizeSpan,
        0,
        length,
        0
    )
}

/**
 * Removes extra new lines in [this] by replacing two or more consecutive newlines with just two,
 * then trims the result.
 */
fun String.collapseBlankLines(): String {
    // Runs of three or more newlines become one blank line, then outer whitespace is removed.
    return replace(Regex("\n\n+"), "\n\n").trim()
}

fun Spanned.toAnnotatedString() = buildAnnotatedString {
    append(this@toAnnotatedString)
    // Only foreground colour spans are carried over; other span types are dropped.
    getSpans(0, length, ForegroundColorSpan::class.java).forEach { colorSpan ->
        addStyle(
            SpanStyle(color = Color(colorSpan.foregroundColor)),
            start = getSpanStart(colorSpan),
            end = getSpanEnd(colorSpan)
        )
    }
}

/**
 * Trims before replacing, so newlines at the ends are removed and never become spaces.
 */
fun String.removeNewlines(withSpace: Boolean = false): String = this.trim()
    .replace("\n", if (withSpace) " " else "")
