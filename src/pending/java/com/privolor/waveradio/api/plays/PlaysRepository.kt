package com.privolor.waveradio.api.plays

import N8.Completable
import N8.Single
import app.talmedor.GenderOrder
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.live.NewUserLive
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.util.data.Page

class PlaysRepository(
    private val playsApiSource: PlaysApiSource
) {

    /**
     * Every repository call switches delivery to the same scheduler from Q8.a_2.a().
     */
    fun getPlayInfo(playId: String): Single<PodcastDto> {
        return playsApiSource.getPlayInfo(playId)
            .observeOn(Q8.a_2.a())
    }

    /**
     * A null cursor becomes an empty string, so a fresh Page requests the first page.
     */
    fun getPlays(userDto: UserDto, page: Page<PodcastDto>): Single<Page<PodcastDto>> {
        return playsApiSource.getPlays(userDto.id, page.cursor.orEmpty())
            .observeOn(Q8.a_2.a())
    }

    fun getStickyStreamers(sortBy: GenderOrder): Single<PlaysApiSource.StickyStreamers> {
        return playsApiSource.getStickyStreamers(sortBy.queryString).observeOn(Q8.a_2.a())
    }

    fun getRecommendNewUserLive(): Single<NewUserLive> {
        return playsApiSource.getRecommendNewUserLive().observeOn(Q8.a_2.a())
    }

    /**
     * Failures are swallowed with onErrorComplete, so a failed view report never reaches the
     * caller.
     */
    fun viewPlay(playId: String): Completable {
        return playsApiSource.viewPlay(playId)
            .observeOn(Q8.a_2.a()).onErrorComplete()
    }

    fun deletePlay(play: PodcastDto): Completable {
        return playsApiSource.deletePlay(play.id)
            .observeOn(Q8.a_2.a())
    }
}
