/*
 * Turns UI-level arguments into TormeLinApiSource calls. List paging state and category are mapped
 * to query strings, URLs are wrapped into request bodies, and Completables without a body become
 * Single<Unit>. The only state is the creation config, which loadCreateConfig fills and
 * maxDuration reads, so maxDuration reflects the server only after that Single has succeeded.
 */
package com.privolor.waveradio.api.tormelin

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.privolor.waveradio.dto.tormelin.CreateTormeLinRequestBody
import com.privolor.waveradio.dto.tormelin.CreateTormeLinResponse
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.dto.tormelin.PublishTormeLinRequestBody
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.dto.tormelin.TormeLinCreateStatus
import com.privolor.waveradio.dto.tormelin.TormeLinNotify
import com.privolor.waveradio.dto.tormelin.TormeLinTemplate
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.data.paging.PagingQueryParam

/**
 * Wraps TormeLinApiSource, switching most results to AndroidSchedulers.mainThread() and caching the creation config.
 */
class TormeLinRepository(
    private val apiSource: TormeLinApiSource,
) {

    /**
     * Null until loadCreateConfig succeeds, and each later successful load overwrites it.
     */
    private var config: TormeLinCreateStatus.Config? = null

    /**
     * Converts the Completable into a Single that emits Unit on success, so callers can chain it
     * like the other Single results; errors still pass through.
     */
    fun deleteTormeLin(tormeLinId: String): Single<Unit> {
        return apiSource.delete(tormeLinId)
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun generateTormeLin(
        voiceUrl: String,
        videoUrl: String,
        coverUrl: String
    ): Single<CreateTormeLinResponse> {
        return apiSource.generate(
            CreateTormeLinRequestBody(
                voiceUrl,
                videoUrl,
                coverUrl
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadCreateConfig(): Single<Unit> {
        // The config is stored inside map, on the thread the response arrives on and before
        // observeOn, so it is already set when the Unit reaches the main-thread subscriber.
        return apiSource.generatorUsable()
            .map {
                config = it.config
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Falls back to 30 when the config or its maxDuration is null, for example before
     * loadCreateConfig completes.
     */
    val maxDuration: Int
        get() = config?.maxDuration ?: 30

    fun getNotify(): Single<TormeLinNotify> {
        return apiSource.getNotify()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getTormeLin(tormeLinId: String): Single<TormeLin> {
        return apiSource.getTormeLin(tormeLinId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getTormeLinList(
        page: Page<TormeLin>,
        param: PagingQueryParam.ListParam
    ): Single<Page<TormeLin>> {
        // A page with no cursor yet, such as the first request, sends an empty cursor string.
        val pageCursor = page.cursor ?: ""
        val order = param.category.apiField
        val filter = param.category.filter.apiField
        // user_id is filled only for the Filter.UserId case, and every other filter yields null.
        val userId = (param.category.filter as? Filter.UserId)?.userId
        // Unlike the other calls here, this result is not moved to AndroidSchedulers.mainThread(), so callers observe it
        // on whatever thread the request completes on.
        return apiSource.getTormeLinList(
            cursor = pageCursor,
            order = order,
            filter = filter,
            userId = userId
        )
    }

    fun getTemplates(): Single<Page<TormeLinTemplate>> {
        return apiSource.getTemplates()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun publishTormeLin(
        tormeLinId: String,
        finalVideoUrl: String
    ): Single<Unit> {
        return apiSource.publish(
            tormeLinId,
            PublishTormeLinRequestBody(finalVideoUrl)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

}
