package com.privolor.waveradio

/** The app's base activity under the name some screens use. */
typealias WaveRadioBaseActivity = BaseRadioActivity
