package app.vote

import android.content.Context
import app.bindingadapters.StringResolver
import app.ui.binding.ImageTextBinding



/** The mark on the option picked. */
val ImageTextBinding.ivSelected get() = badgeImage

/** Starts a vote in the live, on RxJava 3. */
fun com.privolor.waveradio.api.live.LiveRepository.createGroupcallVote(liveId: String, voteTitle: String): io.reactivex.rxjava3.core.Single<com.privolor.waveradio.dto.LiveDto> =
    io.reactivex.rxjava3.core.Single.create { emitter ->
        val subscription = createGroupcallVote(liveId, voteTitle).subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable(subscription::dispose)
    }
