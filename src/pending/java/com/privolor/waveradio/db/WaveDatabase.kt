package com.privolor.waveradio.db

import androidx.room.RoomDatabase
import com.privolor.waveradio.db.myplaylist.MyPlaylistDao
import com.privolor.waveradio.db.topic.TopicDao

/**
 * Room generates the implementation; each DAO is reached through these abstract properties.
 */
abstract class WaveDatabase : RoomDatabase() {

    abstract val myPlaylistDao: MyPlaylistDao

    abstract val topicDao: TopicDao
}
