/*
 * Invite-friends search screen. It reads a LiveDto from the launching intent and builds a
 * SearchViewModel with Invite params for that live's id. It then wires a shared search container
 * and two adapters, one for recommended users and one for search results, to the view model's
 * LiveData. Row clicks in either list go through dispatchEvent to the container together with the
 * view model.
 */
package com.privolor.waveradio.search

import app.adapter.items.MultiTypeAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.live.LiveRecommendUser
import app.bindingadapters.StringResolver
import common.enterImmersive
import common.whenAttachedToWindow
import app.ui.binding.MainContentBinding
import ui.items.LiveRecommendUserBinder
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * InviteSearchActivity 邀请好友的搜索页面
 */
class InviteSearchActivity : SearchActivity2() {
    /**
     * Lazy, so the intent is read only when first needed, which is when the view model is built.
     */
    private val liveDtoLazy = lazy { fromIntent(intent) }

    private val requireLiveDto get() = liveDtoLazy.value

    /**
     * Koin evaluates this parameter block only when the view model is first created, so
     * requireLiveDto runs then.
     */
    private val viewModelLazy = viewModel<SearchViewModel> {
        parametersOf(SearchViewModel.SearchParams.Invite(requireLiveDto.id))
    }

    private val requireViewModel get() = viewModelLazy.value

    /**
     * Relies on onCreate having set binding to a MainContentBinding before any row can be clicked.
     */
    private fun dispatchEvent(event: ClickEvent) {
        (binding as MainContentBinding).baseSearchContainer.handleClickEvent(event, requireViewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainContentBinding.inflate(layoutInflater).apply {
            // binding is assigned before the adapters and observers are set up, so dispatchEvent
            // can cast it once clicks arrive.
            binding = this
            setContentView(root)

            whenAttachedToWindow { enterImmersive(root) }
            recommendAdapter = MultiTypeAdapter(LayoutInflater.from(this@InviteSearchActivity), 1, arrayOf(
                LiveRecommendUserBinder(::dispatchEvent)
            ))
            resultAdapter = MultiTypeAdapter(LayoutInflater.from(this@InviteSearchActivity), 1, arrayOf(
                LiveRecommendUserBinder(::dispatchEvent)
            ))

            val React = StringResolver.getLocalizedString(this@InviteSearchActivity, "privateroom_btn_invitefriend")
            toolbar.setTitle(React)
            toolbar.setNavigationOnClickListener { onBackPressed() }

            // The container gets the view model before the state observer starts calling
            // renderState.
            baseSearchContainer.bindView(requireViewModel)
            requireViewModel.searchState().observe(this@InviteSearchActivity) {
                baseSearchContainer.renderState(it, requireViewModel)
            }
            requireViewModel.recommendUsers().observe(this@InviteSearchActivity) {
                recommendAdapter?.setItems(it as List<LiveRecommendUser>, false)
            }
            requireViewModel.searchResults().observe(this@InviteSearchActivity) {
                resultAdapter?.setItems(it as List<LiveRecommendUser>, false)
            }

            // Both loads start after all three observers are registered, so the values they post
            // reach the container and adapters.
            requireViewModel.initSearch()
            requireViewModel.loadRecommendations()
        }
    }

    companion object {
        fun start(activity: Activity, live: LiveDto) {
            val intent = Intent(activity, InviteSearchActivity::class.java).apply {
                // The key must match the one fromIntent reads.
                putExtra("bundle_live_dto", live)
            }
            activity.startActivity(intent)
        }

        fun fromIntent(intent: Intent): LiveDto {
            // Throws IllegalStateException when the activity was launched without the LiveDto
            // extra, for example not through start.
            return intent.getParcelableExtra<LiveDto>("bundle_live_dto") ?: throw IllegalStateException("need liveDto")
        }
    }
}
