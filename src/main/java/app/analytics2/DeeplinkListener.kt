/*
 * Base for AppsFlyer conversion listeners that exposes two streams of deeplink outcomes: the
 * PublishSubject reaches only current subscribers, while the ReplaySubject replays every earlier
 * outcome to late subscribers.
 */
package app.analytics2

import app.bindingadapters.Outcome
import com.appsflyer.AppsFlyerConversionListener
import com.privolor.waveradio.dto.deeplink.DeeplinkDto
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

abstract class DeeplinkListener : AppsFlyerConversionListener {
    val deeplinkSubject: PublishSubject<Outcome<DeeplinkDto>> = PublishSubject.create()
    val deeplinkRelay: ReplaySubject<Outcome<DeeplinkDto>> = ReplaySubject.create()

}
