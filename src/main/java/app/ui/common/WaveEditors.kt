package app.ui.common

import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A text field of at most [numberOfLines] lines; after each change [onError] tells whether the
 * text runs over that many lines.
 */
@Composable
fun WaveTextEditor(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    numberOfLines: Int,
    enabled: Boolean = true,
    onError: (Boolean) -> Unit = {},
) = TextField(
    value = value,
    onValueChange = {
        onValueChange(it)
        onError(it.lines().size > numberOfLines)
    },
    modifier = modifier,
    enabled = enabled,
    placeholder = { Text(placeholder) },
    singleLine = numberOfLines == 1,
    maxLines = numberOfLines,
)

/** The message field: the same editor, for the longer text of a message. */
@Composable
fun WaveMessageEditor(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    numberOfLines: Int,
    enabled: Boolean = true,
    onError: (Boolean) -> Unit = {},
) = WaveTextEditor(modifier, value, onValueChange, placeholder, numberOfLines, enabled, onError)
