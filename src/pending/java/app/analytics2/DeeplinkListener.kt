package app.analytics2

import app.bindingadapters.Outcome
import com.appsflyer.AppsFlyerConversionListener
import com.privolor.waveradio.dto.deeplink.DeeplinkDto
import p9.b_2
import p9.c_2

abstract class DeeplinkListener : AppsFlyerConversionListener {
    /**
     * Two streams of the same Outcome type, created once per listener instance; subclasses push
     * conversion results into them.
     */
    val deeplinkSubject: b_2<Outcome<DeeplinkDto>> = b_2.d()
    val deeplinkRelay: c_2<Outcome<DeeplinkDto>> = c_2.d()

}
