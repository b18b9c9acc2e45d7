/*
 * Thin wrapper over PlaysApiSource that turns app objects into the raw query values the API
 * expects and moves delivery to the main thread. It keeps no state besides the API source, so each
 * call goes straight to the API.
 */
package com.privolor.waveradio.api.plays

import io.reactivex.Completable
import io.reactivex.Single
import app.talmedor.GenderOrder
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.live.NewUserLive
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.android.schedulers.AndroidSchedulers

class PlaysRepository(
    private val playsApiSource: PlaysApiSource
) {

    /**
     * Every repository call switches delivery to the same scheduler from AndroidSchedulers.mainThread().
     */
    fun getPlayInfo(playId: String): Single<PodcastDto> {
        return playsApiSource.getPlayInfo(playId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPlays(userDto: UserDto, page: Page<PodcastDto>): Single<Page<PodcastDto>> {
        // The user's id is the author filter, and a page with no cursor sends an empty string; for
        // example, a page whose cursor is null queries cursor="".
        return playsApiSource.getPlays(userDto.id, page.cursor.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getStickyStreamers(sortBy: GenderOrder): Single<PlaysApiSource.StickyStreamers> {
        // GenderOrder is converted to its queryString for the sort_by parameter.
        return playsApiSource.getStickyStreamers(sortBy.queryString).observeOn(AndroidSchedulers.mainThread())
    }

    fun getRecommendNewUserLive(): Single<NewUserLive> {
        return playsApiSource.getRecommendNewUserLive().observeOn(AndroidSchedulers.mainThread())
    }

    fun viewPlay(playId: String): Completable {
        // onErrorComplete turns a failed view into completion, so callers never see errors from
        // this call.
        return playsApiSource.viewPlay(playId)
            .observeOn(AndroidSchedulers.mainThread()).onErrorComplete()
    }

    fun deletePlay(play: PodcastDto): Completable {
        return playsApiSource.deletePlay(play.id)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
