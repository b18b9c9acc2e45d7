package app.liveroom

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.live.pushstream.pushsetting.v3
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.core.scope.Scope

/** Members IndexedPreferenceStorage reads as properties; the app keeps them as getters/setters (its scope is ME_SCOPE, as Activity.appScope). */
val WaveApplication.appScope: Scope get() = scope

private val iapPromotions = PublishSubject.create<Unit>()

/** Emits when an in-app-purchase promotion should be posted to the chat (nothing in the app emits yet). */
val WaveApplication.iapPromotionSubject: PublishSubject<Unit> get() = iapPromotions

var PreferenceStorage.lastFreeGiftTs: Long
    get() = getLastFreeGiftTs()
    set(value) = setLastFreeGiftTs(value)

val PreferenceStorage.hostKey get() = getHostKey()

fun LiveRepository.getLotteryShareEvents() = lotteryShareEvents.v3()
