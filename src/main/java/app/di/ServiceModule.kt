/*
 * Registers Koin singletons for media playback. The session connection, podcast repository and
 * session manager are built eagerly when Koin starts; the player manager and view model are built
 * on first request.
 */
package app.di

import android.content.ComponentName
import com.privolor.waveradio.service.MusicService
import app.media3.MediaSessionConnection
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import playback.ExoPlayerManager
import playback.PodcastRepository
import playback.SessionManager

val serviceModule = module {

    single(createdAtStart = true) {
        val componentName = ComponentName(androidContext(), MusicService::class.java)
        MediaSessionConnection(androidContext(), componentName)
    }

    single {
        ExoPlayerManager(applicationContext = androidContext())
    }

    // Each of the three arguments is resolved by type, so each type needs exactly one definition.
    single { app.chat.PlayerViewModel(get(), get(), get()) }

    single(createdAtStart = true) {
        PodcastRepository()
    }

    single(createdAtStart = true) {
        SessionManager()
    }
}
