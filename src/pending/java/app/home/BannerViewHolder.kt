package app.home

import R8.CompositeDisposable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.home.HomeListItem.BannersItem
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.view.banner.BannerView
import n9.addTo
import n9.subscribeBy

/**
 * Subscriptions are made once per holder and not on each bind. They live in the shared container
 * until its owner clears them.
 */
class BannerViewHolder(itemView: View, private val lifeSubject: p9.b_2<Boolean>, private val disposables: CompositeDisposable, private val onBannerStateChange: (BannerView.BannerEvent) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<BannersItem> {
   

    private val bannerView: BannerView = itemView.findViewById(R.id.bannerView)
    private var item: BannersItem? = null

    init {
        bannerView.bannerState.subscribeBy { onBannerStateChange(it) }.addTo(disposables)
        // distinctUntilChanged stops repeated equal values from resetting resumed on the banner.
        lifeSubject
            .distinctUntilChanged()
            .observeOn(Q8.a_2.a())
            .subscribe {
                bannerView.resumed = it
            }
            .addTo(disposables)
    }

    override fun bindItem(item: BannersItem) {
        this.item = item
        // Rebinding replaces the banners but keeps the subscriptions set up in init.
        bannerView.banners = item.banners
    }
    
}
