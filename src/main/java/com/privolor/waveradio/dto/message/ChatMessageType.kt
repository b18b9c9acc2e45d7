/*
 * Marks Int values as chat message types, and is kept only in source.
 */
package com.privolor.waveradio.dto.message

@Retention(AnnotationRetention.SOURCE)
annotation class ChatMessageType
