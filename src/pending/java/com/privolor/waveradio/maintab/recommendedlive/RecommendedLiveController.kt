/*
 * Builds one list model per recommended item and reports taps through clickEvent, because each
 * model's click listener posts its tapped item to the controller's private event source.
 */
package com.privolor.waveradio.maintab.recommendedlive

import android.view.View
import androidx.lifecycle.LiveData
import com.airbnb.epoxy.TypedEpoxyController
import com.privolor.waveradio.RecommendedLiveModel_
import com.privolor.waveradio.util.LiveEventData

class RecommendedLiveController : TypedEpoxyController<List<RecommendDisplayItem>>() {

    private val _clickEvent = LiveEventData<RecommendDisplayItem>()
    val clickEvent: LiveData<RecommendDisplayItem>
        get() = _clickEvent

    override fun buildModels(data: List<RecommendDisplayItem>?) {
        // A null list builds no models.
        data?.forEach {
            // The live id becomes the model id, so each item in the list needs a distinct live id.
            RecommendedLiveModel_()
                .id(it.liveDto.id)
                .onClick(ItemClickListener(it, this))
                .data(it)
                .addTo(this@RecommendedLiveController)
        }
    }

    internal class ItemClickListener(
        private val item: RecommendDisplayItem,
        private val controller: RecommendedLiveController
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            controller._clickEvent.postValue(item)
        }
    }
}
