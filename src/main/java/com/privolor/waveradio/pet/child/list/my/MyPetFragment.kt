/*
 * Shows one tab of the pet list, either missions or market feeds, chosen by a MyPetInfoType read
 * from the fragment arguments. The type decides the row builder, how loaded Parcelables are
 * wrapped into display items, and whether mission polling starts. Paging results and load errors
 * stream from the view model into deliverResult and onLoadFailed. The Market tab also shows a coin
 * balance and reacts to feed results.
 */
package com.privolor.waveradio.pet.child.list.my

import app.purchase.observePurchaseDone
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.adapter.items.ItemBuilder
import app.bindingadapters.PagedDataSource
import app.bindingadapters.TempoClock
import app.bindingadapters.setDebouncedClickListener
import app.ui.binding.ErrorListBinding
import app.util.setFormattedText
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.pet.my.MarketFeed
import com.privolor.waveradio.dto.pet.my.PetMission
import com.privolor.waveradio.pet.child.list.MyPetInfoType
import com.privolor.waveradio.util.customview.WaveErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pet.list.PetListViewModel
import petlist.PetListPageFragment as PetListFragment
import io.reactivex.rxjava3.kotlin.addTo

@StabilityInferred(parameters = 0)
class MyPetFragment : PetListFragment<ErrorListBinding>() {

  private val viewModel: PetListViewModel by viewModel()

  private lateinit var type: MyPetInfoType

  override fun createItemType(): ItemBuilder<*> {
    return when (type) {
      is MyPetInfoType.Mission -> {
        // Tapping a mission updates the list locally. The matching row gets current set to its
        // threshold and a fresh instant, other rows are kept as they are, and the whole list is
        // set again.
        MyPetMissionViewHolderFactory(parentViewModel.isStreaming) { mission ->
          @Suppress("UNCHECKED_CAST")
          adapter.setItems(
            (adapter.items as List<MyPetListDisplayItem.Mission>).map {
              // Rows match by equality of their mission item, so every row equal to the tapped one
              // is updated.
              if (mission.item == it.item) {
                it.copy(it.item.copy(current = it.item.threshold), TempoClock.getInstant())
              } else {
                it
              }
            },
            false,
          )
        }
      }

      is MyPetInfoType.Market -> {
        MarketItemType { feed ->
          viewModel.feedPet(feed.id)
        }
      }
    }
  }

  override fun subscribeViewModel() {
    viewModel.getPagingData(type)
      .skip(1)
      .subscribe(this::deliverResult)
      .addTo(disposables)
    viewModel.getLoadError(type)
      .subscribe { onLoadFailed() }
      .addTo(disposables)
  }

  override fun requestData() {
    viewModel.refresh(type)
  }

  override fun loadList() {
    // Detaching, clearing and stopping polling all happen before the selected-index check. As a
    // result, a tab that is not selected ends up empty, detached and not polling.
    binding.recyclerView.adapter = null
    adapter.updateItems(emptyList(), false)
    viewModel.stopPolling()
    if (type.index != parentViewModel.selectedIndex) return

    binding.recyclerView.adapter = adapter
    viewModel.loadMore(type)
    when (type) {
      is MyPetInfoType.Mission -> viewModel.startMissionPolling(type)
      is MyPetInfoType.Market -> Unit
    }
  }

  override fun showEmptyState() {
    binding.recyclerView.visibility = View.GONE
    binding.errorView.visibility = View.VISIBLE
    binding.errorView.state = WaveErrorView.State.Empty
  }

  /**
   * Each loaded item is cast to the class this tab expects, and an item of another class throws
   * ClassCastException.
   */
  override fun buildItems(result: PagedDataSource.Data<out Parcelable>) {
    val list = result.data.map {
      when (type) {
        is MyPetInfoType.Mission -> MyPetListDisplayItem.Mission(it as PetMission)
        is MyPetInfoType.Market -> MyPetListDisplayItem.Market(it as MarketFeed)
      }
    }
    adapter.setItems(list, result.hasNext)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // type is lateinit and is read by each override here, so it is set before super.onViewCreated
    // runs.
    type = readType(requireArguments())
    super.onViewCreated(view, savedInstanceState)

    when (type) {
      is MyPetInfoType.Mission -> Unit
      is MyPetInfoType.Market -> {
        val coinLayout = binding.coinLL
        coinLayout.visibility = View.VISIBLE
        val coinText = binding.coinTextView.also {
          it.setDebouncedClickListener {
            (requireActivity() as WaveBaseActivity).observePurchaseDone()
          }
        }
        viewModel.balance
          .observe(viewLifecycleOwner) { amount ->
            coinText.setFormattedText("live_room_giftingpanel_balance", amount)
          }
        viewModel.snackbar
          .observe(viewLifecycleOwner) { event ->
            showToast(event)
          }
        // Each feed-done event goes through consume, whose action is the same call the coin text
        // makes when tapped.
        viewModel.feedDone
          .observe(viewLifecycleOwner) { done ->
            done.consume {
              (requireActivity() as WaveBaseActivity).observePurchaseDone()
            }
          }
      }
    }
  }

  companion object {

    fun readType(arg: Bundle): MyPetInfoType {
      // A missing or null "bundle_my_pet_type" entry throws IllegalStateException. newInstance
      // writes this same key.
      return arg.getParcelable("bundle_my_pet_type")
        ?: error("wrong type")
    }

    fun newInstance(type: MyPetInfoType): MyPetFragment {
      return MyPetFragment().also {
        it.arguments = Bundle().also {
          it.putParcelable("bundle_my_pet_type", type)
        }
      }
    }
  }
}

/** The Market tab's coin balance row and its text. */
private val ErrorListBinding.coinLL get() = listLayout
/**
 * Aliases the binding's existing emptyText view, so no separate view exists for the coin text.
 */
private val ErrorListBinding.coinTextView get() = emptyText
