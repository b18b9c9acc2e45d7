package com.privolor.waveradio.db

import androidx.room.RoomDatabase
import com.privolor.waveradio.db.playlist.MyPlaylistDao
import com.privolor.waveradio.db.video.TopicDao

/**
 * Room generates the implementation; each DAO is reached through these abstract functions.
 */
abstract class WaveDatabase : RoomDatabase() {

    abstract fun myPlaylistDao(): MyPlaylistDao

    abstract fun topicDao(): TopicDao
}
