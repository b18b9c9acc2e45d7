package app.bindingadapters

import java.util.concurrent.atomic.AtomicBoolean

class Event<out T>(private val value: T) {
    private val consumed = AtomicBoolean(false)

    fun consume(block: (T.() -> Unit)) {
        // getAndSet makes only the first caller, across threads, run the block; later calls do
        // nothing.
        if (!consumed.getAndSet(true)) {
            value.block()
        }
    }
}
