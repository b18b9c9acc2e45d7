package com.privolor.waveradio.signin

import android.content.Context
import com.privolor.waveradio.dto.deeplink.DeeplinkAction

/** Opens sign-in; [fromLaunch] opens it as the app's launch sign-in, which goes on to [deeplinkAction] once signed in. */
class SignInFlow(private val deeplinkAction: DeeplinkAction?, private val fromLaunch: Boolean) {
    fun start(context: Context) = context.startActivity(
        SignInActivity.createIntent(context, if (fromLaunch) SignInActivity.TYPE_LAUNCH else 0, deeplinkAction)
    )
}
