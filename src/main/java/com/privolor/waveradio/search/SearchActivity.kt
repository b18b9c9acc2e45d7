/*
 * Runs the search screen: it inflates the search layout, builds one adapter for recommendations
 * and one for results, and hands the layout's search container the view model. View model LiveData
 * drives the UI. State is rendered by the container, suggestions and results fill their adapters,
 * and follow changes patch entries in both lists. Taps on items in either list go through
 * handleEvent to the container.
 */
package com.privolor.waveradio.search

import app.adapter.items.MultiTypeAdapter
import app.analytics.event.EnterSearch
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import databinding.SearchBinding
import app.bindingadapters.applyWindowInsetsListener as applySystemBarsPadding
import app.bindingadapters.runOnApi35OrFallback as runSafely
import ui.items.SearchResultItemBinder
import ui.items.SearchResultItem
import app.util.getLocalizedString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastEvent

class SearchActivity : SearchActivity2() {
  private val viewModel by viewModel<SearchViewModel> {
    // The view model is requested with the Recommend search parameters.
    parametersOf(SearchViewModel.SearchParams.Recommend)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The later casts of binding to SearchBinding expect setBinding to store this instance.
    val cb = SearchBinding.inflate(layoutInflater).also(::setBinding)
    setContentView(cb.root)
    runSafely { cb.root.applySystemBarsPadding() }

    // Both adapters are assigned before the observers below, because the ?. calls would silently
    // drop list updates into a null adapter.
    recommendAdapter = (
      MultiTypeAdapter(LayoutInflater.from(this), 1, arrayOf(SearchResultItemBinder { handleEvent(it) }))
    )

    resultAdapter = (
      MultiTypeAdapter(LayoutInflater.from(this), 1, arrayOf(SearchResultItemBinder { handleEvent(it) }))
    )

    (binding as SearchBinding).baseSearchContainer.bindView(viewModel)
    viewModel.state.observe(this) { state ->
      (binding as SearchBinding).baseSearchContainer.renderState(state!!, viewModel)
    }
    viewModel.subscribeStateEvent()

    viewModel.toggleFollowLiveData.observe(this) { (id, state) ->
      // Replace the matching user's entry with one carrying the new follow state
      listOf(recommendAdapter, resultAdapter).forEach { adapter ->
        val itemsNew = (adapter?.items as? List<SearchResultItem>)?.map {
          if (it.user.id == id) {
            it.copy(user = it.user.modifyFollowState(state))
          } else {
            it
          }
        } ?: emptyList()
        adapter?.setItems(itemsNew, false)
      }
    }

    viewModel.hasFollowedLiveData.observe(this) {
      // After a follow succeeds, the session is refreshed and the follow is tracked before the
      // localized toast appears.
      session.refresh()

      eventChannel.trackFollow()

      showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("toast_followed")))
    }

    viewModel.suggestions.observe(this) {
      recommendAdapter?.setItems(it as List<SearchResultItem>, false)
    }

    viewModel.results.observe(this) {
      resultAdapter?.setItems(it as List<SearchResultItem>, false)
    }

    // Query history is cleared on every onCreate, including when the activity is recreated.
    viewModel.clearQueryHistory()

    session.track(
      EnterSearch()
    )
  }

  private fun handleEvent(event: ClickEvent) {
    val container = (binding as SearchBinding).baseSearchContainer
    container.handleClickEvent(event, viewModel)
  }

  companion object {
    /**
     * The intent has no extras, so the screen always opens with the Recommend parameters.
     */
    fun start(context: Context) {
      context.startActivity(Intent(context, SearchActivity::class.java))
    }
  }
}
