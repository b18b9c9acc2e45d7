/*
 * Wraps the bag API source so that each call returns a Single whose result arrives on the Android
 * main thread. Mission completion and item use send a BagBody and turn plain completion into a
 * Unit value through toSingleDefault. The listing calls pass pages through unchanged.
 */
package app.bag

import io.reactivex.Single
import com.privolor.waveradio.api.baggage.BagApiSource
import com.privolor.waveradio.dto.baggage.BagItem
import com.privolor.waveradio.dto.baggage.BagMission
import com.privolor.waveradio.util.data.Page
import io.reactivex.android.schedulers.AndroidSchedulers

class BagRepository(private val apiSource: BagApiSource){

    fun completeMission(missionId: String, liveId: String?): Single<Unit> {
        return apiSource.completeMission(missionId, BagBody(liveId = liveId))
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun loadBagItems(page: Page<BagItem>): Single<Page<BagItem>> {
        // Only the cursor of the given page is used, and a page with no cursor is requested with
        // an empty string.
        return apiSource.getBagItems(page.cursor ?: "").observeOn(AndroidSchedulers.mainThread())
    }

    fun loadBagMissions(): Single<Page<BagMission>> {
        return apiSource.getBagMissions().observeOn(AndroidSchedulers.mainThread())
    }

    fun useBag(itemId: String, liveId: String, userIds: List<String>, comboId: String): Single<Unit> {
        return apiSource.useBag(itemId, BagBody(liveId, userIds, comboId))
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

}
