/*
 * Checks the text counting helpers, which count graphemes and may fold a leading ellipsis, and the
 * clock split into minutes and seconds.
 */
package app.util

import app.bindingadapters.ClockSplitter
import org.junit.Assert.assertEquals
import org.junit.Test

class TextCountTest {
    @Test
    fun graphemesCountAsOneCharacter() {
        assertEquals(3, "abc".countCharacters())
        // An accented letter written as a letter and a combining accent counts once.
        assertEquals(2, "ae\u0301".countCharacters())
    }

    @Test
    fun leadingEllipsisCountsAsOneVisibleCharacter() {
        assertEquals(3, "...ab".countVisibleCharacters())
        // With folding off the three dots count one each.
        assertEquals(5, "...ab".countVisibleCharacters(enable = false))
        // Only a leading ellipsis is folded; trailing dots count separately.
        assertEquals(5, "ab...".countVisibleCharacters())
    }

    @Test
    fun clockSplitsIntoMinutesAndSeconds() {
        // 125_999 ms is 125 whole seconds, 2 minutes 5 seconds; leftover milliseconds are dropped.
        assertEquals(2L to 5L, ClockSplitter.split(125_999))
        // 3_660_000 ms is 3660 s, 61 minutes: minutes do not wrap at the hour.
        assertEquals(61L to 0L, ClockSplitter.split(3_660_000))
        // Under one second gives zero for both.
        assertEquals(0L to 0L, ClockSplitter.split(999))
    }
}
