package glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Glide's entry point for the app's image requests. */
object GlideApp {
    fun with(context: Context): RequestManager = Glide.with(context)
}
