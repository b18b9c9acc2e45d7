package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import io.reactivex.rxjava3.functions.Consumer

// Adapts a Kotlin function to the consumer interface.
internal class FunctionConsumer(
    private val function: (Any?) -> Unit
) : Consumer<Any> {

    /**
     * Hands every value, null included, straight to the wrapped function.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
