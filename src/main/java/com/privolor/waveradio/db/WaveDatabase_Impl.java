/*
 * Implements the Room database. It builds the SQLite open helper through the configured factory
 * with a RoomOpenHelper callback, and registers the myPlaylists and youtubeVideos tables for
 * change tracking. It empties both tables on request and lazily creates one DAO of each type,
 * which all threads share through volatile fields and double-checked locking.
 */
package com.privolor.waveradio.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.privolor.waveradio.db.playlist.MyPlaylistDao;
import com.privolor.waveradio.db.playlist.PlaylistDao_Impl;
import com.privolor.waveradio.db.video.TopicDao;
import com.privolor.waveradio.db.video.VideoDao_Impl;

import java.util.HashMap;
import java.util.Set;

public final class WaveDatabase_Impl extends WaveDatabase {
    /**
     * Set once by myPlaylistDao(). It is volatile so that the unlocked null check sees a fully
     * published instance.
     */
    private volatile MyPlaylistDao playlistDao;
    private volatile TopicDao videoDao;

    // Schema version 1, followed by the identity and legacy schema hashes.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new SchemaCallback(this, 1), "02404e594efc2156ae77402a78803bb6", "a9de50d35f364296a9d751cf6ac2750a")).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps register no shadow tables or views, so only these two table names are
        // watched for invalidation.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "myPlaylists", "youtubeVideos");
    }

    @Override
    public void clearAllTables() {
        // This removes rows from each table but keeps the schema.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `myPlaylists`");
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `youtubeVideos`");
    }

    @Override
    public MyPlaylistDao myPlaylistDao() {
        if (this.playlistDao != null) {
            return this.playlistDao;
        }
        // Double-checked locking: the lock is taken only while the field is still null, and the
        // second check stops two threads from each building a DAO.
        synchronized (this) {
            if (this.playlistDao == null) {
                this.playlistDao = new PlaylistDao_Impl(this);
            }
            MyPlaylistDao myPlaylistDao = this.playlistDao;
            return myPlaylistDao;
        }
    }

    @Override
    public TopicDao topicDao() {
        if (this.videoDao != null) {
            return this.videoDao;
        }
        synchronized (this) {
            if (this.videoDao == null) {
                // Same pattern as myPlaylistDao(), and it locks on the same database instance.
                this.videoDao = new VideoDao_Impl(this);
            }
            TopicDao topicDao = this.videoDao;
            return topicDao;
        }
    }
}
