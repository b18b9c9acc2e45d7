package com.privolor.waveradio.db.playlist

/** The saved playlists table's DAO; no caller queries it yet. */
interface MyPlaylistDao
