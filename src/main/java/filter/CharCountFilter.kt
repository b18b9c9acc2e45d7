package filter

import android.text.InputFilter
import android.text.Spanned
import app.util.countCharacters
import app.util.countVisibleCharacters

/** Rejects an edit that would make the text longer than [maxCount] characters (String.countCharacters). */
class CharCountFilter(private val maxCount: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int) =
        rejectOver(maxCount, source, start, end, dest, dstart, dend) { it.countCharacters() }
}

/** Rejects an edit that would make the text longer than [maxCount] visible characters. */
class VisibleCharCountFilter(private val maxCount: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int) =
        rejectOver(maxCount, source, start, end, dest, dstart, dend) { it.countVisibleCharacters() }
}

/** null keeps the edit; "" drops it when the resulting text would count more than [maxCount]. */
internal fun rejectOver(
    maxCount: Int, source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int,
    count: (String) -> Int
): CharSequence? {
    val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
    return if (count(result) <= maxCount) null else ""
}
