package app.api.model

import N8.r_2
import N8.y_2

import com.privolor.waveradio.api.user.DailyMissionApiSource
import com.privolor.waveradio.dto.DailyMissionDrawDto
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.DailyMissionRewardListDto

class DailyMissionRepository(
    private val source: DailyMissionApiSource
) {
    /**
     * Emits the latest can-draw flag each time the mission is fetched.
     */
    private val drawSubject: p9.a_2<Boolean> = p9.a_2.d()
    private val drawStatus: r_2<Boolean> = drawSubject

    fun getDraw(): y_2<DailyMissionDrawDto> {
        return source.draw()
            .z(Q8.a_2.a())
    }

    fun getMission(): y_2<DailyMissionDto> {
        return source.getMission()
            .m() {
                // A draw is allowed only when drawCount is zero and every mission is completed; an
                // empty mission list also counts as completed.
                val canDraw = if (it.drawCount != 0) {
                    false
                } else {
                    it.board.missions.all { mission -> mission.isCompleted() }
                }
                drawSubject.onNext(canDraw)
            }
            .z(Q8.a_2.a())
    }

    fun getRewards(): y_2<DailyMissionRewardListDto> {
        return source.getRewards()
            .z(Q8.a_2.a())
    }

    fun getDrawState(): r_2<Boolean> {
        return drawStatus
    }
}
