/*
 * A row of the myPlaylists table keyed by id. counts is a Long held as INTEGER.
 */
package com.privolor.waveradio.db.myplaylist

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "myPlaylists")
data class MyPlaylist(
    @PrimaryKey val id: String,
    val title: String,
    val coverUrl: String,
    val counts: Long
)
