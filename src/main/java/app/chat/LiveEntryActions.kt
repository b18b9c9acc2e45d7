package app.chat

import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.LiveDto
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/** Fetches the live, then enters it or asks for the pay-room fee first. */
fun BaseRadioActivity.showPayRoomCheckForLive(liveId: String) = liveEntry().loadLive(liveId)

fun BaseRadioActivity.showPayRoomCheck(liveDto: LiveDto, attachLive: Boolean = false) =
    liveEntry().checkPaidLive(liveDto, attachLive)

private fun BaseRadioActivity.liveEntry() =
    get<LiveEntryViewModel> { parametersOf(disposables) }.also { it.bind(this, supportFragmentManager) }
