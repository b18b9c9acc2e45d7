/*
 * Handles pet name checks and name or gender saves through PetApiRepository and reports the
 * results as LiveData. A successful save posts one-shot events. Name checks and failed saves share
 * nicknameResult. Error codes become i18n keys; unmapped errors are only logged and post nothing.
 */
package app.pet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import logging.Logger
import app.rx.subscribeWithHandlers
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.dto.pet.home.PetDto
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PetNameViewModel(
  private val apiClient: PetApiRepository,
) : DisposableViewModel(), KoinComponent {

  private val parser by inject<DomainExceptionParser>()

  /**
   * First is the success flag; second is a localized string key, not display text.
   */
  private val nicknameResultMutable = MutableLiveData<Pair<Boolean, String>>()
  val nicknameResult: LiveData<Pair<Boolean, String>> = nicknameResultMutable

  private val nicknameChangedMutable = MutableLiveData<Event<Unit>>()
  val nicknameChanged: LiveData<Event<Unit>> = nicknameChangedMutable

  private val genderChangedMutable = MutableLiveData<Event<PetDto.PetGender>>()
  val genderChanges: LiveData<Event<PetDto.PetGender>> = genderChangedMutable

  /**
   * Gender is sent as its enum ordinal, so reordering PetGender changes the value the server
   * receives. A null argument is passed on as null.
   */
  fun savePetName(name: String? = null, gender: PetDto.PetGender? = null) {
    addDisposable(
      apiClient.updatePetInfo(name, gender?.ordinal).subscribeWithHandlers(
        onComplete = {
          if (name != null) {
            // Events fire only for fields that were sent, so saving only a gender leaves
            // nicknameChanged untouched.
            nicknameChangedMutable.postValue(Event(Unit))
          }
          if (gender != null) {
            genderChangedMutable.postValue(Event(gender))
          }
        },
        onError = { error: Throwable ->
          // 失败时通过 nicknameResult 返回错误提示
          toErrorMessage(error)?.let { nicknameResultMutable.postValue(false to it) }
        }
      )
    )
  }

  fun updateNickname(name: String) {
    // Completion means the name is accepted, and it posts true with the nickname hint key.
    addDisposable(apiClient.checkPetNameAvailable(name).subscribeWithHandlers(
      onError = { error: Throwable ->
        toErrorMessage(error)?.let { nicknameResultMutable.postValue(false to it) }
      },
      onComplete = {
        nicknameResultMutable.postValue(true to "my_profileeditpage_hint_nickname")
      }
    ))
  }

  private fun toErrorMessage(error: Throwable): String? {
    // A null parse result also falls to the else branch.
    return when (parser.parse(error)?.code) {
      WaveDomainErrorCode.PetNameSpace -> "toast_nickname_space"
      WaveDomainErrorCode.PetNameEmojiNotSupport -> "error_toast_missing_emoji"
      WaveDomainErrorCode.DirtyWordDetected -> "live_livesetting_notice_dirtyword"
      WaveDomainErrorCode.PetNameIsDuplicated -> "toast_nickname_taken"
      else -> {
        Logger.log("unknown error: $error")
        null
      }
    }
  }

}
