package com.privolor.waveradio.db.video

/** The videos table's DAO; no caller queries it yet. */
interface TopicDao
