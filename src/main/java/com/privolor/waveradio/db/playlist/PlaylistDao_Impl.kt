package com.privolor.waveradio.db.playlist

import androidx.room.RoomDatabase

/** What Room's compiler would generate for MyPlaylistDao (no Room compiler runs in this build). */
class PlaylistDao_Impl(private val db: RoomDatabase) : MyPlaylistDao
