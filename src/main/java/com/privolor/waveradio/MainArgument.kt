package com.privolor.waveradio

import app.accountlogin.MainTab

/** What the main screen was opened with: the tab to show first, if any. */
data class MainArgument(val tab: MainTab? = null)
