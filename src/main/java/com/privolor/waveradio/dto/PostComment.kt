/*
 * Builds an outgoing comment payload as either an image variant (type 1, empty message) or a text
 * variant (type 0, empty image URL), both filling the same four serialized fields.
 */
package com.privolor.waveradio.dto

import com.google.gson.annotations.SerializedName

sealed class PostComment(
    @field:SerializedName("msg") val message: String,
    @field:SerializedName("image_url") val imgUrl: String,
    @field:SerializedName("type") val type: Int /*0 text*/,
    @field:SerializedName("tag_user_ids") val tagUserIds: List<String>
) {
    data class ImageMsg(val _imgUrl: String) : PostComment("", _imgUrl, 1, emptyList())

    /**
     * A mentioned user with a non-null id becomes a one-item tag list; a null user or null id
     * sends no tags.
     */
    data class TextMsg(val _message: String, val mentionedUser: UserDto?) :
        PostComment(_message, "", 0, mentionedUser?.id?.let { listOf(it) } ?: emptyList())
}
