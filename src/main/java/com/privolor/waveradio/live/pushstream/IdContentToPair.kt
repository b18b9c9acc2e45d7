/*
 * Joins an id and its content into a pair, id first, as a two-argument combiner.
 */
package com.privolor.waveradio.live.pushstream

import tuples.PairFactory

internal object IdContentToPair : (String, String) -> Pair<String, String> {
    override fun invoke(id: String, content: String): Pair<String, String> {
        return PairFactory.of(id, content)
    }
}
