package app.util

import android.view.View

/** The tag a fragment of this class is shown under. */
fun fragmentTag(fragmentClass: Class<*>): String = fragmentClass.name

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }
