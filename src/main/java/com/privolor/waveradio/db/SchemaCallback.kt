package com.privolor.waveradio.db

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/** The schema delegate Room's compiler would generate for WaveDatabase: its two tables. */
class SchemaCallback(database: WaveDatabase, version: Int) : RoomOpenHelper.Delegate(version) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `myPlaylists` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `counts` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `youtubeVideos` (`publishedAt` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `playlistId` TEXT NOT NULL, PRIMARY KEY(`resourceId`))")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `myPlaylists`")
        db.execSQL("DROP TABLE IF EXISTS `youtubeVideos`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    /** The invalidation tracker is left unstarted: no query observes these tables. */
    override fun onOpen(db: SupportSQLiteDatabase) {}
}
