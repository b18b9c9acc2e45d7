/*
 * Fetches a UserRepository from the component's Koin scope on each invocation and forwards the
 * optional qualifier and parameters; the Any return type leaves casting to the caller.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.content.ComponentCallbacks
import app.login.UserRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserRepositoryLazy(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameterProducer: (() -> ParametersHolder)?
) : () -> Any {

    override fun invoke(): Any = component.getKoinScope().get(UserRepository::class, qualifier, parameterProducer)
}
