package app.liveroom2

import app.bindingadapters.Event
import app.bindingadapters.KeyboardHelper

/** The keyboard helper, as the result page reaches it. */
val KeyboardHelper.instance get() = KeyboardHelper

/** Runs [block] with the event's value, once. */
fun <T> Event<T>.consume(block: (T) -> Unit) = consume { block(this) }
