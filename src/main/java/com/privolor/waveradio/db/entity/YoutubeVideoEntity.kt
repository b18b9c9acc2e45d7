/*
 * A row of the youtubeVideos table keyed by resourceId. publishedAt is a DateTime, stored in a
 * TEXT column.
 */
package com.privolor.waveradio.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.api.client.util.DateTime

@Entity(tableName = "youtubeVideos")
data class YoutubeVideoEntity(
    val publishedAt: DateTime,
    val title: String,
    val description: String,
    val thumbnailUrl: String,
    @PrimaryKey val resourceId: String,
    val playlistId: String
)
