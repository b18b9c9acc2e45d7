package com.privolor.waveradio.db.video

import androidx.room.RoomDatabase

/** What Room's compiler would generate for TopicDao (no Room compiler runs in this build). */
class VideoDao_Impl(private val db: RoomDatabase) : TopicDao
