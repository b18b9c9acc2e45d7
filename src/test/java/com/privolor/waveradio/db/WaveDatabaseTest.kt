/*
 * Each test gets a fresh in-memory Room database, because JUnit builds a new class instance per
 * test method, and the @After method closes it. The checks go through raw SQL on the open helper
 * rather than through the DAOs. `count` reads the single COUNT(*) row of a named table.
 */
package com.privolor.waveradio.db

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's Room database opens under Robolectric with its two tables, and clearing empties them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WaveDatabaseTest {
    /**
     * Queries here run on the test's own thread, which is the main thread under Robolectric. Room
     * refuses that unless main-thread queries are allowed.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), WaveDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * The table name is pasted into the SQL, so only fixed table names belong here. moveToFirst
     * positions the cursor on the one result row before getInt(0) reads it.
     */
    private fun count(table: String) =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun opensWithItsTables() {
        assertEquals(0, count("myPlaylists"))
        assertEquals(0, count("youtubeVideos"))
        // Asking twice must hand back the same DAO instance, not a new one per call.
        assertSame(db.myPlaylistDao(), db.myPlaylistDao())
        assertSame(db.topicDao(), db.topicDao())
    }

    @Test
    fun clearAllTablesEmptiesThem() {
        val writable = db.openHelper.writableDatabase
        // These raw inserts name the entity columns directly, so renaming a column in the schema
        // makes execSQL throw here before any assertion runs.
        writable.execSQL("INSERT INTO myPlaylists (id, title, coverUrl, counts) VALUES (?, ?, ?, ?)", arrayOf<Any>("p1", "Mix", "", 3))
        writable.execSQL(
            "INSERT INTO youtubeVideos (publishedAt, title, description, thumbnailUrl, resourceId, playlistId) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>("2020-01-02T03:04:05Z", "t", "d", "", "v1", "p1")
        )
        assertEquals(1, count("myPlaylists"))
        // Only the row count of myPlaylists is checked before clearing; youtubeVideos is checked
        // just after.
        db.clearAllTables()
        assertEquals(0, count("myPlaylists"))
        assertEquals(0, count("youtubeVideos"))
    }
}
