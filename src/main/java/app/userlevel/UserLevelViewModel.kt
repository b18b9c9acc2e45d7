/*
 * Requests the user level once when the model is built and publishes each emitted value through
 * the read-only level LiveData. The subscription goes into the inherited disposables.
 */
package app.userlevel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.user.UserLevel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class UserLevelViewModel(private val userApiClient: UserRepository): DisposableViewModel() {

    private val mutableLevel = MutableLiveData<UserLevel>()
    val level = mutableLevel as LiveData<UserLevel>

    init {
        userApiClient.getUserLevel().subscribeBy {
            mutableLevel.value = it
        }.addTo(disposables)
    }
}
