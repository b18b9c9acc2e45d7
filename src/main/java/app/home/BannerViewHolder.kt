/*
 * Shows a BannerView in a RecyclerView row and wires it to shared streams. On construction it
 * forwards each banner state event to the callback, and it feeds lifecycle booleans from the
 * subject into setResumed on the main thread. Binding an item only swaps the banner list, and both
 * subscriptions are added to the shared CompositeDisposable, which its owner must clear.
 */
package app.home

import io.reactivex.disposables.CompositeDisposable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.home.HomeListItem.BannersItem
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.view.banner.BannerView
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class BannerViewHolder(itemView: View, private val lifeSubject: PublishSubject<Boolean>, private val disposables: CompositeDisposable, private val onBannerStateChange: (BannerView.BannerEvent) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<BannersItem> {
   

    private val bannerView: BannerView = itemView.findViewById(R.id.bannerView)
    private var item: BannersItem? = null

    init {
        bannerView.bannerState.subscribeBy { onBannerStateChange(it) }.addTo(disposables)
        lifeSubject
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                bannerView.setResumed(it)
            }
            .addTo(disposables)
    }

    override fun bindItem(item: BannersItem) {
        this.item = item
        bannerView.banners = item.banners
    }
    
}
