/*
 * Maps integer honor type codes to an enum that has one member, Collection.
 */
package com.privolor.waveradio.feature.honor.domain.model

enum class HonorType(val value: Int) {
    Collection(1);

    companion object {
        /**
         * Any code without a matching member falls back to Collection, so 1, 7 and null all give
         * Collection.
         */
        fun fromInt(value: Int?) = values().firstOrNull { it.value == value } ?: Collection
    }
}
