package app.bag

import N8.Single
import com.privolor.waveradio.api.baggage.BagApiSource
import com.privolor.waveradio.dto.baggage.BagItem
import com.privolor.waveradio.dto.baggage.BagMission
import com.privolor.waveradio.util.data.Page

class BagRepository(private val apiSource: BagApiSource){

    /**
     * Sends only liveId; userIds and comboId stay null in the body. The call's completion is
     * turned into a Unit result.
     */
    fun completeMission(missionId: String, liveId: String?): Single<Unit> {
        return apiSource.completeMission(missionId, BagBody(liveId = liveId))
            .m(Q8.a_2.a())
            .toSingleDefault(Unit)
    }

    fun loadBagItems(page: Page<BagItem>): Single<Page<BagItem>> {
        // A null cursor is sent as an empty string, which asks for the first page.
        return apiSource.getBagItems(page.cursor ?: "").observeOn(Q8.a_2.a())
    }

    fun loadBagMissions(): Single<Page<BagMission>> {
        return apiSource.getBagMissions().observeOn(Q8.a_2.a())
    }

    /**
     * All three ids go into the request body, and itemId goes into the path.
     */
    fun useBag(itemId: String, liveId: String, userIds: List<String>, comboId: String): Single<Unit> {
        return apiSource.useBag(itemId, BagBody(liveId, userIds, comboId))
            .m(Q8.a_2.a())
            .toSingleDefault(Unit)
    }

}
