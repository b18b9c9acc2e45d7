package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A frame's due date as shown on the card frame list, e.g. 2024/05/01 18:30. */
fun Date.format(): String = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(this)
