/*
 * Turns the gift API into a paged source: each page request is converted to a Single, and all
 * PagedDataSource calls are delegated to that store.
 */
package app.display.model

import com.privolor.waveradio.api.gift.GiftRepository as GiftApiClient
import com.privolor.waveradio.dto.gift.Gift
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore

class GiftDataSource(
    private val giftApiClient: GiftApiClient,
    private val fetcher: PagedDataStore<Gift> = PagedDataStore({ io.reactivex.rxjava3.core.Single.fromPublisher(giftApiClient.getGifts(it).toFlowable()) })
) :
    PagedDataSource<Gift> by fetcher
