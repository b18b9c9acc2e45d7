/*
 * One comment on a forum post, filled by Gson from the annotated JSON keys and parcelable for
 * passing between Android components; it also implements DiffItem over its own type.
 */
package com.privolor.waveradio.dto.forum

import app.bindingadapters.DiffItem

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.ImageInfo
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.RichI18NDto

import java.util.Date

import kotlinx.parcelize.Parcelize

/**
 * The i18nMessage property is read from the i18n_token JSON key; it and images are nullable, so
 * either may be missing from a comment.
 */
@Parcelize
data class ForumPostComment(
    @SerializedName("id")
    val id: String,

    @SerializedName("type")
    val type: ForumCommentType,

    @SerializedName("content")
    val content: String,

    @SerializedName("author")
    val author: UserDto,

    @SerializedName("created_at")
    val createdAt: Date,

    @SerializedName("i18n_token")
    val i18nMessage: RichI18NDto?,

    @SerializedName("image_infos")
    val images: List<ImageInfo>?,
) : Parcelable, DiffItem<ForumPostComment>
