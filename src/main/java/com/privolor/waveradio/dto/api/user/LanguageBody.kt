/*
 * Gson serializes this under the field's own name, "language".
 */
package com.privolor.waveradio.dto.api.user

data class LanguageBody(val language :String)
