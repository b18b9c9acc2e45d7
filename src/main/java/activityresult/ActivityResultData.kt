package activityresult

import android.content.Intent

/** What a started activity returned: its result code and data. */
data class ActivityResultData(val resultCode: Int, val data: Intent?)
