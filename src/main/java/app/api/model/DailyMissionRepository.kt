/*
 * Wraps a daily mission API source and moves each result onto the Android main thread. Loading the
 * mission also works out whether a draw is available and pushes that flag into a subject.
 * Observers of the draw state therefore get values only after getMission succeeds.
 */
package app.api.model

import io.reactivex.Observable
import io.reactivex.Single

import com.privolor.waveradio.api.user.DailyMissionApiSource
import com.privolor.waveradio.dto.DailyMissionDrawDto
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.DailyMissionRewardListDto
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class DailyMissionRepository(
    private val source: DailyMissionApiSource
) {
    /**
     * The BehaviorSubject replays the latest draw flag to new subscribers. It starts with no
     * value, so nothing is emitted before the first mission load.
     */
    private val drawSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val drawStatus: Observable<Boolean> = drawSubject

    fun getDraw(): Single<DailyMissionDrawDto> {
        return source.draw()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getMission(): Single<DailyMissionDto> {
        return source.getMission()
            .doOnSuccess() {
                // A draw is possible only when no draws are recorded and every mission is
                // completed. For example, drawCount 1 gives false, while drawCount 0 with all
                // missions done gives true. An empty mission list also gives true.
                val canDraw = if (it.drawCount != 0) {
                    false
                } else {
                    it.board.missions.all { mission -> mission.isCompleted() }
                }
                drawSubject.onNext(canDraw)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRewards(): Single<DailyMissionRewardListDto> {
        return source.getRewards()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getDrawState(): Observable<Boolean> {
        return drawStatus
    }
}
