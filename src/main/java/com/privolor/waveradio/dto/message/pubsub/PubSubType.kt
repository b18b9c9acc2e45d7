/*
 * Describes which pub/sub subscription to request. Each subtype fixes its request type string.
 * Global and AllRoom always carry an empty id, while every other subtype takes its id from the
 * caller.
 */
package com.privolor.waveradio.dto.message.pubsub

import androidx.annotation.Keep

@Keep
sealed class PubSubType(val apiRequestType: String, val id: String) {
    data object Global : PubSubType(apiRequestType = "global", id = "")
    data object AllRoom : PubSubType(apiRequestType = "allroom", id = "")

    /**
     * For example, Live("42") gives apiRequestType "live" and id "42".
     */
    data class Live(private val _id: String) : PubSubType(apiRequestType = "live", id = _id)
    data class Chat(private val _id: String) : PubSubType(apiRequestType = "chat", id = _id)
    data class Pet(private val _id: String) : PubSubType(apiRequestType = "pet", id = _id)
    data class Circle(private val _id: String) : PubSubType(apiRequestType = "circle", id = _id)
    data class Racing(private val _id: String) : PubSubType(apiRequestType = "racing", id = _id)
    data class RedBlue(private val _id: String) : PubSubType(apiRequestType = "redblue", id = _id)
}
