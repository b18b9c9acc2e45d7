package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import U8.f_2

// Adapts a Kotlin function to the consumer interface.
internal class FunctionConsumer(
    private val function: (Any?) -> Unit
) : f_2<Any?> {

    /**
     * Hands every value, null included, straight to the wrapped function.
     */
    override fun accept(o: Any?) {
        function(o)
    }
}
