/*
 * Domain honor in which every field except collection is non-null.
 */
package com.privolor.waveradio.feature.honor.domain.model

data class Honor(
    val id: String,
    val name: String,
    val iconUrl: String,
    val type: HonorType,
    val collection: HonorCollection?
)
