package ext

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the link in the app that handles it, e.g. the browser. */
fun openUri(uri: Uri, context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

@JvmName("openUriOf")
fun Uri.openUri(context: Context) = openUri(this, context)
