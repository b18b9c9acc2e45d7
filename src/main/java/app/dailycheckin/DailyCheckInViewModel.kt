/*
 * Loads the user's daily check-in state and posts a check-in through the user repository, exposing
 * the results as LiveData. Both calls switch to the main thread before setting values, and their
 * subscriptions are passed to addDisposable. Check-in results and toast texts are wrapped in Event
 * before they are posted.
 */
package app.dailycheckin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import app.login.UserRepository
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.PostDailyCheckInDto
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

class DailyCheckInViewModel(private val meRepository: UserRepository) : DisposableViewModel() {
    //check-in
    private var checkInResult = MutableLiveData<Event<PostDailyCheckInDto>>()
    val checkInResultLive: LiveData<Event<PostDailyCheckInDto>> = checkInResult
    //toast message
    private var _toastMessage = MutableLiveData<Event<String>>()
    val toastMessageLive: LiveData<Event<String>> = _toastMessage
    //dto
    private var dailyCheckIn = MutableLiveData<DailyCheckInDto>()
    val dailyCheckInLive: LiveData<DailyCheckInDto> = dailyCheckIn

    fun loadDailyCheckIn() {
        // take(1) keeps only the first emitted value, so later emissions from refreshCheckIn do
        // not update dailyCheckIn.
        addDisposable(meRepository.refreshCheckIn().take(1).observeOn(mainThread()).subscribe {
            dailyCheckIn.value = it
        })
    }
    /**
     * On failure the error is logged and the toast key "toast_errortryagain" is posted instead of
     * a result.
     */
    fun checkIn() =
        addDisposable(meRepository.dailyCheckIn().observeOn(mainThread()).subscribeBy(
            onError = {
                Logger.d(it)
                _toastMessage.value = Event("toast_errortryagain")
            },
            onSuccess = {
                checkInResult.value = Event(it)
            }
        ))
}
