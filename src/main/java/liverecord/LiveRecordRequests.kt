package liverecord

import app.login.UserRepository
import com.privolor.waveradio.api.user.UserApiSource
import org.koin.core.component.get

/** The live record screen's two requests, made through the user api (GET me/live_summary, GET me/diamond_mission). */
fun UserRepository.getLiveRecord() = get<UserApiSource>().getLiveRecord()

fun UserRepository.getDiamondMission() = get<UserApiSource>().getDiamondMission().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
