/*
 * Wraps RedEnvelopeApiSource so callers pass plain arguments instead of building request bodies.
 * Each returned stream delivers its result and errors on the Android main thread.
 */
package com.privolor.waveradio.api.redenveolope

import com.privolor.waveradio.dto.redenvelope.RedEnvelopeConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class RedEnvelopeRepository(private val apiSource: RedEnvelopeApiSource) {

    fun fetchConfig(): Single<RedEnvelopeConfig> {
        // observeOn only moves where results are received. The thread that runs the request itself
        // is not chosen here.
        return apiSource.getRedEnvelopConfig().observeOn(AndroidSchedulers.mainThread())
    }

    fun pickEnvelope(infoId: String, liveId: String): Single<RedEnvelopeApiSource.PickResponse> {
        return apiSource.pickRedEnvelope(infoId, RedEnvelopeApiSource.PickBody(liveId))
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun postEnvelope(liveId: String, point: Int, toUserId: String): Completable {
        // The arguments are reordered to match the body's point, liveId, toUserId constructor.
        return apiSource.postRedEnvelope(RedEnvelopeApiSource.RedEnvelopeBody(point, liveId, toUserId)).observeOn(AndroidSchedulers.mainThread())
    }

}
