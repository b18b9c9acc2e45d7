/*
 * Builds BannersItem rows by reporting the item class and the banners layout, and by creating
 * BannerViewHolder instances. Every holder it makes shares the same lifecycle subject, disposable
 * container and banner-event callback, so clearing that one container ends the subscriptions of
 * all of them.
 */
package app.home

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.home.HomeListItem.BannersItem
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.view.banner.BannerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class BannerItemFactory(
    private val lifeSubject: PublishSubject<Boolean>,
    private val disposables: CompositeDisposable,
    private val onBannerStateChange: (BannerView.BannerEvent) -> Unit
) :
    ItemBuilder<BannersItem> {

    override fun getItemType(): Class<BannersItem> = BannersItem::class.java
    override fun getLayoutId() = R.layout.list_item_banners

    override fun createViewHolder(itemView: View): ItemHolder<BannersItem> =
        BannerViewHolder(itemView, lifeSubject, disposables, onBannerStateChange)
}
