package di

import android.view.View
import app.di.ImageLoader
import com.bumptech.glide.RequestManager

/** Glide's request manager for this view. */
fun View.imageLoader(): RequestManager = ImageLoader.with(this)
