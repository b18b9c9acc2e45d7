/*
 * One Koin module: a single shared VoiceRecorder, and a LiveEntryViewModel built anew for each
 * lookup.
 */
package app.di

import app.chat.LiveEntryViewModel
import com.privolor.waveradio.voiceintro.VoiceRecorder
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/** The voice recorder and the live-entry view model. */
val FeatureDependencies = module {
        single { VoiceRecorder(get()) }
        // Callers pass their own CompositeDisposable, as liveEntry does with
        // parametersOf(disposables).
        factory { (compositeDisposable: CompositeDisposable) ->
            LiveEntryViewModel(
                application = androidApplication(),
                disposables = compositeDisposable,
                liveApiClient = get(),
                domainExceptionParser = get()
            )
        }
}
