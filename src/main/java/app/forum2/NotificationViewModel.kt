package app.forum2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import forum.ForumRepository

/** Whether the forum bell has unread notifications; a forum push asks again. */
class NotificationViewModel(
    private val forumRepository: ForumRepository,
    receiveHandler: OneSignalNotificationReceiveHandler.ReceiveHandler,
) : DisposableViewModel() {
    private val newNotification = MutableLiveData(false)

    init {
        receiveHandler.replySubject.subscribe { fetchNotificationStatus() }.addDisposable()
    }

    fun hasNewNotification(): LiveData<Boolean> = newNotification

    fun fetchNotificationStatus() {
        forumRepository.fetchUnreadStatus().subscribe({ newNotification.value = it }, {}).addDisposable()
    }

    fun markNotificationsSeen() {
        newNotification.value = false
        forumRepository.markForumBellRead().subscribe().addDisposable()
    }
}
