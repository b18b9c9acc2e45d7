/*
 * Holds the state of a gift screen: a gift list for one direction and a top-users panel for a
 * selected gift, both fetched from the repository as Rx Singles and exposed to the UI as
 * StateFlows. The list lives in a private MutableStateFlow that the giftList field mirrors.
 * Direction, loading flags, top-N data and the selected page index are written to SavedStateHandle
 * and read back through getStateFlow, so they are restored after process death. Each load disposes
 * its previous subscription first, and onCleared disposes both.
 */
package app.gift.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import G4.CollectionGiftRepository
import app.accountlogin.DisposableViewModel
import app.util.getLocalizedString
import com.privolor.waveradio.collections.gift.GiftListItemData
import com.privolor.waveradio.collections.gift.model.DisplayData.GiftDetailTopN
import com.privolor.waveradio.collections.gift.model.DisplayData.GiftList
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.dto.collections.gift.CampaignType
import com.privolor.waveradio.dto.collections.gift.CollectionGiftUsersDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection
import com.privolor.waveradio.dto.collections.gift.GiftsDtoByCampaign
import com.privolor.waveradio.dto.collections.gift.SendCollectionGiftResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * When campaign is null, every repository call falls back to CampaignType.General for the campaign
 * type.
 */
class GiftViewModel(
    private val savedStateHandle: SavedStateHandle, private val application: Application,
    private val apiClient: CollectionGiftRepository, private val userId: String,
    private val campaign: CampaignDto?, private val year: Int, private val toolbarTitle: String
) :
    DisposableViewModel() {
    private var giftListSubscription: Disposable? = null
    private var giftUsersSubscription: Disposable? = null
    /**
     * Mirrors giftListState.value and is the base that responses are copied from, so the toolbar
     * title set in init carries into every loaded list.
     */
    private var giftList: GiftList
    private val giftListState: MutableStateFlow<GiftList>
    val giftListFlow: StateFlow<GiftList>
    val directionFlow: StateFlow<GiftDirection>
    val loadingGiftListFlow: StateFlow<Boolean>
    /**
     * Mirrors the last value saved under KEY_GIFT_TOP_N, so later copies keep the fields not being
     * changed.
     */
    private var giftTopN: GiftDetailTopN
    val giftTopNFlow: StateFlow<GiftDetailTopN>
    val loadingTopNFlow: StateFlow<Boolean>
    val loadingSendGiftFlow: StateFlow<Boolean>
    val selectedPageIndexFlow: StateFlow<Int>

    init {
        // Init values
        var toolBarTitle = toolbarTitle
        // An empty title is replaced by the year followed by the localized page title, joined by a
        // space.
        if (toolBarTitle.isEmpty()) {
            toolBarTitle = "$year ${
                getLocalizedString(
                    application, "collect_giftpage_title"
                )
            }"
        }
        giftList = GiftList(
            toolbarTitle = toolBarTitle,
            subTitle = "",
            webUrl = Uri.EMPTY,
            direction = GiftDirection.Received,
            listData = emptyList()
        )
        giftListState = MutableStateFlow(giftList)
        giftListFlow = giftListState.asStateFlow()
        // Survives process death; the initial loadGiftList in init reads it.
        directionFlow = savedStateHandle.getStateFlow(KEY_GIFT_DIRECTION, GiftDirection.Received)
        loadingGiftListFlow = savedStateHandle.getStateFlow(KEY_LOADING_GIFT_LIST, false)
        giftTopN = GiftDetailTopN()
        giftTopNFlow = savedStateHandle.getStateFlow(KEY_GIFT_TOP_N, giftTopN)
        loadingTopNFlow = savedStateHandle.getStateFlow(KEY_LOADING_TOP_N, false)
        loadingSendGiftFlow = savedStateHandle.getStateFlow(KEY_LOADING_SEND_GIFT, false)
        selectedPageIndexFlow = savedStateHandle.getStateFlow(KEY_SELECTED_PAGE_INDEX, 0)

        // Reads the saved direction, so the first load requests the restored tab.
        loadGiftList(directionFlow.value)
    }

    /**
     * Updates the field and the flow together; writing only one of them would let the next copy
     * start from stale data.
     */
    private fun updateGiftList(data: GiftList) {
        giftList = data
        giftListState.value = data
    }

    private fun saveLoadingGiftList(data: Boolean) {
        savedStateHandle[KEY_LOADING_GIFT_LIST] = data
    }

    private fun saveLoadingTopN(data: Boolean) {
        savedStateHandle[KEY_LOADING_TOP_N] = data
    }

    private fun saveSelectedPageIndex(index: Int) {
        savedStateHandle[KEY_SELECTED_PAGE_INDEX] = index
    }

    private fun saveGiftTopN(data: GiftDetailTopN) {
        giftTopN = data
        savedStateHandle[KEY_GIFT_TOP_N] = data
    }

    fun saveLoadingSendGift(isLoading: Boolean) {
        savedStateHandle[KEY_LOADING_SEND_GIFT] = isLoading
    }

    /**
     * Disposing the running request first means a slow response for the old direction can never
     * overwrite the list for the new one.
     */
    fun loadGiftList(direction: GiftDirection) {
        giftListSubscription?.let(Disposable::dispose)
        // The list is cleared before the request so the UI shows an empty list while loading.
        updateGiftList(giftList.copy(listData = emptyList()))
        saveLoadingGiftList(true)
        // The resulting direction comes from the response, not from the argument.
        giftListSubscription = apiClient.getGiftsByCampaign(
            userId,
            campaign?.campaignId ?: "",
            campaign?.getCampaignType() ?: CampaignType.General, direction
        ).map { response: GiftsDtoByCampaign ->
            return@map giftList.copy(
                subTitle = response.name,
                webUrl = response.webUrl,
                direction = response.getDirection(),
                listData = response.groups.map {
                    // Every group in one response shares that response's hidePoint flag, and no
                    // earlier expand state is carried over.
                    GiftListItemData(it, response.hidePoint)
                }
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribeBy({
            saveLoadingGiftList(false)
        }, { data: GiftList ->
            saveLoadingGiftList(false)
            updateGiftList(data)
        })
    }

    /**
     * The page index and isFromMe are saved at once, before the users arrive.
     */
    fun loadGiftUsers(
        userId: String, giftId: String,
        direction: GiftDirection, isFromMe: Boolean, index: Int
    ) {
        saveSelectedPageIndex(index)
        saveGiftTopN(giftTopN.copy(users = emptyList(), isFromMe = isFromMe))
        giftUsersSubscription?.dispose()
        saveLoadingTopN(true)
        giftUsersSubscription = apiClient.getTopUsers(
            userId,
            giftId, campaign?.campaignId ?: "",
            campaign?.getCampaignType() ?: CampaignType.General, direction
        ).subscribeBy({
            saveLoadingTopN(false)
        }, { data: CollectionGiftUsersDto ->
            saveLoadingTopN(false)
            // Copies from the field at response time, so isFromMe is applied again together with
            // the new users.
            saveGiftTopN(giftTopN.copy(users = data.users, isFromMe = isFromMe))
        })
    }

    /**
     * Clears the top-N and send-gift flags only; the gift-list flag is left unchanged.
     */
    fun resetLoadingState() {
        saveLoadingTopN(false)
        saveLoadingSendGift(false)
    }

    /**
     * Returns the Single without subscribing, so the caller runs the request and sets the
     * send-gift loading flag through saveLoadingSendGift.
     */
    fun sendGift(
        giftId: String, toUserId: String
    ): Single<SendCollectionGiftResponse> {
        return apiClient.sendGift(
            giftId, toUserId, campaign?.campaignId ?: "",
            campaign?.getCampaignType() ?: CampaignType.General
        )
    }

    fun setGiftDirection(directionValue: GiftDirection) {
        // The direction is saved before loading, so directionFlow and any later restore match the
        // tab being requested.
        savedStateHandle[KEY_GIFT_DIRECTION] = directionValue
        loadGiftList(directionValue)
    }

    /**
     * Every item whose i18nKey matches is set to the given state. If nothing matches, the copied
     * list is equal to the current one and the StateFlow does not emit.
     */
    fun expandGiftItem(key: String, expand: Boolean) {
        val newList = giftListFlow.value.listData.map {
            if (it.data.i18nKey == key) {
                it.copy(expand = expand)
            } else {
                it
            }
        }
        updateGiftList(giftListFlow.value.copy(listData = newList))
    }

    override fun onCleared() {
        super.onCleared()
        giftListSubscription?.dispose()
        giftUsersSubscription?.dispose()
    }

    /**
     * These keys name the saved entries. Renaming one means values saved under the old name are
     * not restored.
     */
    companion object {
        private const val KEY_GIFT_DIRECTION = "key_gift_direction"
        private const val KEY_LOADING_GIFT_LIST = "key_loading_gift_list"
        private const val KEY_GIFT_TOP_N = "key_gift_top_n"
        private const val KEY_LOADING_TOP_N = "key_loading_top_n"
        private const val KEY_LOADING_SEND_GIFT = "key_loading_send_gift"
        private const val KEY_SELECTED_PAGE_INDEX = "key_selected_page_index"
    }
}
