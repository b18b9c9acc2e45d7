/*
 * Registers Koin factories for the two red envelope view models, each taking two positional
 * injection parameters and resolving its remaining dependencies from the scope.
 */
package app.di

import app.redenvelope.OpenRedEnvelopeViewModel
import app.redenvelope.RedEnvelopeViewModel
import com.privolor.waveradio.dto.Message
import org.koin.core.module.Module

internal object RedEnvelopeModule : Function1<Module, Unit> {
  override operator fun invoke(module: Module) {
    // Parameters bind by position: the first (userId) becomes liveId and the second (roomId)
    // becomes receiverId, so callers must pass them in that order.
    module.factory { (userId: String, roomId: String) ->
      RedEnvelopeViewModel(
        liveId = userId,
        receiverId = roomId,
        apiClient = get(),
        domainExceptionParser = get(),
      )
    }

    module.factory { (userId: String, redEnvelopeInfo: Message.RedEnvelope.Info) ->
      OpenRedEnvelopeViewModel(
        liveId = userId,
        redEnvelopeInfo = redEnvelopeInfo,
        redEnvelopeRepository = get(),
      )
    }
  }
}
