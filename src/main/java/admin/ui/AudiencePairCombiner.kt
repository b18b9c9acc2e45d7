/*
 * Combines the two nullable inputs into one Pair in argument order; nulls pass through as they
 * are, with no checks.
 */
package admin.ui

import com.privolor.waveradio.dto.live.admin.LiveRoomAudienceInfo
import admin.ui.UserData as UserPairData

object AudiencePairCombiner :
    (LiveRoomAudienceInfo?, UserPairData?) -> Pair<LiveRoomAudienceInfo?, UserPairData?> {
    override fun invoke(
        liveRoomAudienceInfo: LiveRoomAudienceInfo?,
        userPairData: UserPairData?,
    ): Pair<LiveRoomAudienceInfo?, UserPairData?> {
        return liveRoomAudienceInfo to userPairData
    }
}
