/*
 * Limits an edit field to maxLength characters as measured by countCharacters. When the allowed
 * room runs out, new input is rejected. When the input is longer than the room left, it is cut at
 * character boundaries so an emoji stays whole. Otherwise the input is accepted unchanged.
 */
package app.ui.recommend

import android.text.InputFilter
import android.text.Spanned
import logging.Logger
import java.text.BreakIterator
import java.util.Locale
import app.util.countCharacters

class MaxEmojiLengthFilter(private val maxLength: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val increase = end - start
        val currentLength = dest.toString().countCharacters()
        val sourceCount = source.toString().countCharacters(false)
        // Removes the span being replaced from the count, so a replacement only uses up the room
        // of what it adds.
        val partlyFinishLength = currentLength - (dend - dstart)
        val exceedingLength = maxLength - partlyFinishLength
        return when {
            // Returning an empty string makes the edit insert nothing.
            exceedingLength <= 0 -> { // already max input length
                ""
            }
            // For example, with maxLength 10, dest counted as 8 and nothing replaced, the room is
            // 2; a pasted source of 5 chars falls here and is cut after two character boundaries.
            exceedingLength < increase -> { // source can increase part
                Logger.logUser(" real emoji length:${source.length},count length: $sourceCount")

                // step over exceedingLength characters as counted above, so an emoji is kept whole
                val boundaries = BreakIterator.getCharacterInstance(Locale.getDefault())
                boundaries.setText(source.toString())
                var truncatePoint = start
                // The truncatePoint < end check stops stepping once the source is used up.
                repeat(exceedingLength) { if (truncatePoint < end) truncatePoint = boundaries.following(truncatePoint) }
                source.take(truncatePoint)
            }
            else -> { // source fits, keep it as is
                // Null tells the InputFilter caller to keep the source as is.
                null
            }
        }
    }
}
