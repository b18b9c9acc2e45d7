/*
 * Shared singleton handler that accepts any flow result and does nothing with it.
 */
package com.privolor.waveradio

import result.FlowResult

/** [result] is ignored. */
object NoOpResultHandler : (FlowResult) -> Unit {
    override fun invoke(result: FlowResult) = Unit
}
