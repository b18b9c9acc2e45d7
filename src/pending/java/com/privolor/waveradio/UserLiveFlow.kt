/*
 * Continues the main activity's flow with the config and user fixed at construction whenever a
 * flow result arrives. The result's content plays no part.
 */
package com.privolor.waveradio

import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import io.reactivex.Observable
import result.FlowResult

class UserLiveFlow(
    private val activity: MainActivity,
    private val config: Config,
    private val user: UserDto
) : (FlowResult) -> Observable<Pair<Config, UserDto>> {

    override fun invoke(result: FlowResult): Observable<Pair<Config, UserDto>> {
        return activity.continueFlow(config, user)
    }
}
