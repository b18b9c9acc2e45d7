/*
 * Lets the user pick who receives a decoration gift. The DecoItem passed in through the intent
 * sets up a SearchViewModel with DecoGift parameters and fills the header with the item's name,
 * points and a sized icon. The view model's LiveData drives the search container and two user
 * lists, and each list marks users who already got the gift. Taps in either list go back into the
 * container's click handling with the same view model. Start it through launch, because
 * getDecoItem fails when the extra is missing.
 */
package com.privolor.waveradio.search

import app.purchase.observePurchaseDone
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.StringResolver
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.di.ImageLoader
import app.display.DisplayUtil
import databinding.SearchBinding
import app.util.TextViewStyles
import app.util.getLocalizedString
import com.privolor.waveradio.dto.DecoCenter.Tab.Type
import com.privolor.waveradio.maintab.deco.DecoItem
import ui.items.SendGiftUserBinder
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SendDecoGiftSearchActivity : SearchActivity2() {

    /**
     * Lazy, so the intent is first read when the view model factory below builds its parameters
     * during onCreate.
     */
    private val decoItem by lazy {
        getDecoItem(intent)
    }

    private val viewModel by viewModel<SearchViewModel> {
        parametersOf(SearchViewModel.SearchParams.DecoGift(decoItem))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = SearchBinding.inflate(layoutInflater)
        // Must come before any list click, because onSearchEvent casts the stored binding back to
        // SearchBinding.
        setBinding(b)
        setContentView(b.root)
        runOnApi35OrFallback { b.root.applyWindowInsetsListener() }

        // Both adapters use the same binder and route taps to onSearchEvent, so recommended users
        // and search results respond the same way.
        recommendAdapter = MultiTypeAdapter(LayoutInflater.from(this), 1, arrayOf(SendGiftUserBinder { onSearchEvent(it) }))

        resultAdapter = MultiTypeAdapter(LayoutInflater.from(this), 1, arrayOf(SendGiftUserBinder { onSearchEvent(it) }))

        with(b) {
            TextViewStyles.setFormattedText(
                titleTv,
                "decocenter_present_choose",
                this@SendDecoGiftSearchActivity.getLocalizedString(decoItem.item.nameI18NKey)
            )
            pointText.text = decoItem.item.action.point.toString()
            // Icon size depends on the decoration type
            val (width, height) = when (decoItem.type) {
                Type.AvatarFrame -> {
                    DisplayUtil.dpToPx(72) to DisplayUtil.dpToPx(72)
                }

                Type.CommentFrame -> {
                    DisplayUtil.dpToPx(127) to DisplayUtil.dpToPx(72)
                }

                Type.Badge -> {
                    DisplayUtil.dpToPx(72) to DisplayUtil.dpToPx(72)
                }

                Type.EnterAnimation -> {
                    DisplayUtil.dpToPx(176) to DisplayUtil.dpToPx(72)
                }
            }
            ImageLoader.with(this@SendDecoGiftSearchActivity).load(decoItem.item.iconUrl)
                .override(width, height).into(iconImage)

            toolbar.title = StringResolver.getLocalizedString(this@SendDecoGiftSearchActivity, "decocenter_present_choose_title")
            toolbar.setNavigationOnClickListener { onBackPressed() }
            baseSearchContainer.bindView(viewModel)
        }

        with(viewModel) {
            searchState.observe(this@SendDecoGiftSearchActivity, Observer {
                b.baseSearchContainer.renderState(it, viewModel)
            })
            recommendUsers.observe(this@SendDecoGiftSearchActivity, Observer {
                // Every new list is rebuilt through markSentUsers, so sent flags follow the view
                // model's current sentUserIds.
                recommendAdapter?.setItems(it.markSentUsers(), false)
            })
            searchResults.observe(this@SendDecoGiftSearchActivity, Observer {
                resultAdapter?.setItems(it.markSentUsers(), false)
            })
            purchaseDoneEvent.observe(this@SendDecoGiftSearchActivity, Observer {
                it.consume { observePurchaseDone() }
            })
            toastEvent.observe(this@SendDecoGiftSearchActivity, Observer {
                it.consume { showToast(this) }
            })
            // The observers are registered first, then the data is loaded and the search is
            // started.
            this.loadData()
            this.startSearch()
        }
    }

    private fun onSearchEvent(it: ClickEvent) {
        with((binding as SearchBinding).baseSearchContainer) {
            this.handleClickEvent(it, viewModel)
        }
    }

    // Users who already received the gift are shown as sent
    private fun List<Any>.markSentUsers(): List<SendGiftUser> {
        // Elements whose user id is in sentUserIds become copies with isSent set to true, and all
        // others are returned as they are.
        return (this as List<SendGiftUser>).map {
            if (viewModel.sentUserIds.contains(it.user.id)) {
                it.copy(isSent = true)
            } else {
                it
            }
        }
    }

    companion object {
        fun getDecoItem(intent: Intent): DecoItem {
            val decoItem: DecoItem? = intent.getParcelableExtra("bundle_deco_dto")
            // A missing extra throws IllegalStateException with the message "need DecoDto".
            return checkNotNull(decoItem) {
                "need DecoDto"
            }
        }

        fun launch(activity: Activity, item: DecoItem) {
            val intent = Intent(activity, SendDecoGiftSearchActivity::class.java)
                .putExtra("bundle_deco_dto", item)
            activity.startActivity(intent)
        }
    }
}
