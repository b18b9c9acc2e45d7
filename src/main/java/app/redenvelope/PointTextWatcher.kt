/*
 * Reformats an EditText's digits with grouping separators after every edit and puts the cursor at
 * the end.
 */
package app.redenvelope

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.util.formatInt

/** Shows the typed points with grouping separators, keeping the cursor at the end. */
class PointTextWatcher(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Drops everything that is not a digit, including separators added by an earlier pass.
        val digits = s.toString().filter(Char::isDigit)
        // Empty input, or digits beyond Int range, stay unformatted: "3000000000" is kept as
        // typed.
        val formatted = digits.toIntOrNull()?.formatInt() ?: digits
        // Stops the loop once the text is already in its formatted form.
        if (formatted == s.toString()) return
        // Detached during setText so that setting the text does not call this method again.
        editText.removeTextChangedListener(this)
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        editText.addTextChangedListener(this)
    }
}
