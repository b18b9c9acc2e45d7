package com.privolor.waveradio.voiceintro

import app.login.UserRepository
import org.koin.core.context.GlobalContext

/** The voice intro screen's view model: records, plays back and saves the intro, with the reset the dialog starts. */
class VoiceIntroViewModel(
    private val voiceRecorder: VoiceRecorder = GlobalContext.get().get(),
    userRepository: UserRepository = GlobalContext.get().get(),
    loginRepository: UserRepository = userRepository,
) : MyVoiceIntroViewModel(voiceRecorder, userRepository, loginRepository) {

    fun startRecording() {
        voiceRecorder.startRecording()
    }

    fun save() = uploadVoiceIntro()
}
