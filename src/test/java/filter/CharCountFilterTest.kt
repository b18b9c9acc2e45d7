/*
 * Tests the two length-limiting InputFilters by simulating text typed at the end of the current
 * content. Per the InputFilter contract, null keeps the edit as typed and an empty result drops
 * it.
 */
package filter

import android.app.Application
import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CharCountFilterTest {
    /**
     * Inserts at dstart = dend = current.length, so nothing in the current text is replaced.
     */
    private fun CharCountFilter.typed(current: String, typed: String) =
        filter(typed, 0, typed.length, SpannableStringBuilder(current), current.length, current.length)

    private fun VisibleCharCountFilter.typed(current: String, typed: String) =
        filter(typed, 0, typed.length, SpannableStringBuilder(current), current.length, current.length)

    @Test
    fun editsUpToTheLimitAreKeptAndLongerOnesDropped() {
        val filter = CharCountFilter(3)
        assertNull(filter.typed("ab", "c"))
        // abc plus d would be 4 characters, one over the limit of 3.
        assertEquals("", filter.typed("abc", "d"))
        // A letter with a combining accent is one character.
        assertNull(filter.typed("ab", "e\u0301"))
    }

    @Test
    fun visibleCountTreatsALeadingEllipsisAsOneCharacter() {
        val filter = VisibleCharCountFilter(3)
        assertNull(filter.typed("...a", "b"))
        assertEquals("", filter.typed("...ab", "c"))
    }
}
