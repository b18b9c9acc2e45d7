/*
 * Holds royal center data for the screens that share it. On creation, and on every loadRoyalCenter
 * call, it fetches from the user repository and publishes the web URL and the royal list as
 * LiveData. Errors are only logged.
 */
package app.royal

import app.accountlogin.DisposableViewModel
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.RoyalCenter
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy

class RoyalViewModel(
    private val userRepository: UserRepository
) : DisposableViewModel() {
    val webUrl = MutableLiveData<Uri>()
    val royals = MutableLiveData<List<RoyalCenter.Royal>>()

    init {
        loadRoyalCenter()
    }

    fun loadRoyalCenter() {
        // Each call starts its own subscription, tracked through addDisposable. Assigning value
        // requires the result to arrive on the main thread.
        val disposable = userRepository.getRoyalCenter()
            .subscribeBy(Logger::e) {
                webUrl.value = it.webUrl

                royals.value = it.royals
            }
        addDisposable(disposable)
    }
}
