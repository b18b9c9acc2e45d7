package app.groupchat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bindingadapters.Event
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.api.message.circle.CircleTab
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The circle tab's shared state: which category is shown (and whether its list must reload), the
 * page a screen asks to switch to, and whether the My category has unread circles.
 */
class CircleViewModel : ViewModel(), KoinComponent {
    private val circleRepository: CircleRepository by inject()
    private val disposables = CompositeDisposable()

    private val tabChangesData = MutableLiveData<Pair<CircleTab, Boolean>>()
    val tabChanges: LiveData<Pair<CircleTab, Boolean>> = tabChangesData

    private val badgeVisibleData = MutableLiveData<Boolean>()
    val badgeVisible: LiveData<Boolean> = badgeVisibleData

    private val pageIndexData = MutableLiveData<Event<Int>>()
    val pageIndex: LiveData<Event<Int>> = pageIndexData

    fun tabChanges(): LiveData<Pair<CircleTab, Boolean>> = tabChangesData

    /** Asks the server whether a circle of the user has unread messages. */
    fun reload() {
        circleRepository.fetchCircleNotificationInfo()
            .subscribeBy(onError = { Logger.e(it) }, onSuccess = { badgeVisibleData.value = it.isUnread })
            .addTo(disposables)
    }

    /** The user moved to [tab]'s page. */
    fun selectCategory(tab: CircleTab) {
        tabChangesData.value = tab to false
    }

    /** Switches to [tab]'s page and reloads its list. */
    fun selectTab(tab: CircleTab) {
        pageIndexData.value = Event(tab.itemPosition)
        tabChangesData.value = tab to true
    }

    fun setCategory(tab: CircleTab) = selectTab(tab)

    /** Reloads the list of the category shown. */
    fun refreshList() {
        tabChangesData.value?.let { tabChangesData.value = it.first to true }
    }

    override fun onCleared() {
        disposables.clear()
    }
}
