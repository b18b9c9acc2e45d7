/*
 * Holds the loaded item in LiveData for the dialog and exposes publish and unpublish as Singles
 * from the repository. Both share one busy flag. It is set when either method is called and
 * cleared when the request succeeds or fails. Until then, any further call gets a Single that
 * never emits.
 */
package app.tormelin.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.dto.tormelin.TormeLin
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

class TormeLinPublishViewModel(
  private val apiClient: TormeLinRepository
) : DisposableViewModel() {

  private val _tormeLin = MutableLiveData<TormeLin>()
  val tormeLin: LiveData<TormeLin> = _tormeLin

  private val isPublishing = MutableLiveData<Boolean>(false)

  /**
   * Each call adds another subscription; results land in tormeLin, which the screen observes.
   */
  fun loadTormeLin(tormeLinId: String) {
    addDisposable(
      apiClient.getTormeLin(tormeLinId)
        .subscribeBy { tormeLin ->
          _tormeLin.value = tormeLin
        }
    )
  }

  /**
   * Clearing the flag on both outcomes means a new request is accepted after either a success or a
   * failure.
   */
  private fun <T> Single<T>.handleIsPublishing(): Single<T> = run {
    doOnSuccess { isPublishing.value = false }
      .doOnError { isPublishing.value = false }
  }

  fun publish(tormeLinId: String, finalVideoUrl: String): Single<Unit> {
    // For example, a second publish call while the first request is in flight returns Single.never
    // and makes no repository call.
    if (isPublishing.value == true) {
      return Single.never()
    }
    // The flag is set when the method is called, not when the Single is subscribed, and only
    // handleIsPublishing clears it.
    isPublishing.value = true
    return apiClient.publishTormeLin(tormeLinId, finalVideoUrl)
      .handleIsPublishing()
  }

  fun unpublish(tormeLinId: String): Single<Unit> {
    // Unpublish uses the same flag as publish, so neither can start while the other is pending.
    if (isPublishing.value == true) {
      return Single.never()
    }
    isPublishing.value = true
    return apiClient.deleteTormeLin(tormeLinId)
      .handleIsPublishing()
  }

}
