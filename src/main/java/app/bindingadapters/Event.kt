package app.bindingadapters

import java.util.concurrent.atomic.AtomicBoolean

class Event<out T>(private val value: T) {
    private val consumed = AtomicBoolean(false)

    /** The same as [consume], under the name some screens use. */
    fun handle(block: (T.() -> Unit)) = consume(block)

    fun consume(block: (T.() -> Unit)) {
        // getAndSet makes only the first caller, across threads, run the block; later calls do
        // nothing.
        if (!consumed.getAndSet(true)) {
            value.block()
        }
    }
}
