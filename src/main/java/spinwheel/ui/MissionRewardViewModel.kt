/*
 * Holds the reward wheel's Compose state and exposes it read-only through State getters, with
 * toasts going out as LiveData. On creation it loads the wheel items, moving the load state from
 * Loading to Loaded or Disabled. Each draw moves the reward state from Idle to Spinning to
 * Completed, or back to Idle on error. claimReward returns it to Idle.
 */
package spinwheel.ui

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bindingadapters.Event
import app.util.getLocalizedString
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import rewardmodel.RewardItem
import spinwheel.LoadState
import spinwheel.RewardState
import spinwheel.ShareService
import spinwheel.WheelItem
import toast.ToastEvent

/** The daily-mission reward wheel: the rewards on it, the draws left, and one draw at a time. */
class MissionRewardViewModel(
    private val shareService: ShareService,
    private val app: Application,
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Keeps the server's items rather than the mapped RewardItems, because draw passes them back
     * to spin.
     */
    private var wheelItems = emptyList<WheelItem>()
    private val drawCountState = mutableStateOf(0)
    private val loadStateState: MutableState<LoadState> = mutableStateOf(LoadState.Loading)
    private val rewardStateState: MutableState<RewardState> = mutableStateOf(RewardState.Idle)
    private val rotationState = mutableStateOf(0f)
    private val wheelColorState = mutableStateOf(Color.White)
    private val rewardsState: MutableState<List<RewardItem>> = mutableStateOf(emptyList())
    private val toast = MutableLiveData<Event<ToastEvent.ActionType>>()

    init {
        shareService.rewards.subscribeBy(
            onError = { loadStateState.value = LoadState.Disabled },
            onSuccess = { items ->
                wheelItems = items
                rewardsState.value = items.map { RewardItem(it.id, it.titleI18N, it.imageUrl) }
                loadStateState.value = LoadState.Loaded
            },
        ).addTo(disposables)
    }

    /**
     * Overwrites the count outright, and draw only decrements it locally: a count of 1 allows one
     * successful draw, and the next call returns early at 0.
     */
    fun initDrawCount(count: Int) {
        drawCountState.value = count
    }

    fun drawCount(): State<Int> = drawCountState
    fun loadState(): State<LoadState> = loadStateState
    fun rewardState(): State<RewardState> = rewardStateState
    fun drawProgress(): State<Float> = rotationState
    fun noticeLeftCount(): State<Color> = wheelColorState
    fun chests(): State<List<RewardItem>> = rewardsState
    fun toastEvent(): LiveData<Event<ToastEvent.ActionType>> = toast

    /** Spends one draw: the wheel turns to the reward the server gave, which can then be claimed. */
    fun draw() {
        if (drawCountState.value <= 0 || rewardStateState.value == RewardState.Spinning) return
        // Spinning is set before the request, so a second tap while the server is answering fails
        // the check above.
        rewardStateState.value = RewardState.Spinning
        // The wheel's current angle is passed along with the items. A failed spin leaves the draw
        // count and angle unchanged and only returns to Idle.
        shareService.spin(wheelItems, rotationState.value).subscribeBy(
            onError = {
                rewardStateState.value = RewardState.Idle
                toast.value = Event(ToastEvent.ActionType.ToastMessage(app.getLocalizedString("toast_errortryagain")))
            },
            onSuccess = { result ->
                drawCountState.value = drawCountState.value - 1
                rotationState.value = result.finalAngle
                rewardStateState.value = RewardState.Completed(result)
            },
        ).addTo(disposables)
    }

    /** Takes the drawn reward and makes the wheel ready for the next draw. */
    fun claimReward() {
        // Returning to Idle lets the next draw through draw's guard; the angle is kept, so the
        // wheel stays where it stopped.
        rewardStateState.value = RewardState.Idle
    }

    override fun onCleared() {
        // Disposes the rewards and spin subscriptions, so their callbacks no longer write state
        // afterwards.
        disposables.clear()
    }
}
