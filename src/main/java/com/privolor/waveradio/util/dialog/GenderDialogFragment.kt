/*
 * Shows a two-item woman/man choice, saves the picked gender through the user model and reports
 * the outcome to the caller of showForResult. The base class turns OK clicks into events, and this
 * class maps each one to a gender constant. Only male or female values reach updateGender. The
 * update's success or error then pushes Confirm or Normal into results and dismisses the dialog.
 */
package com.privolor.waveradio.util.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.RadioBtnItemsDialogFragment.Companion.Config
import app.bindingadapters.getLogTag
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import io.reactivex.subjects.PublishSubject
import app.DialogResult
import app.util.getLocalizedString
import app.util.getUserModel

class GenderDialogFragment : RadioBtnItemsDialogFragment() {

  private val preferenceStorage: PreferenceStorage by inject()
  private val results = PublishSubject.create<DialogResult>()

  companion object Factory {

    fun create(): GenderDialogFragment {
      return GenderDialogFragment()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    getEvents()
      .flatMap {
        when (it) {
          is Event.OnOkButtonClicked -> {
            // Item 0 (woman) maps to gender 2, item 1 (man) to gender 1
            val gender = when (it.index) {
              0 -> UserDto.GENDER_FEMALE
              1 -> UserDto.GENDER_MALE
              else -> UserDto.GENDER_NONE
            }
            // An index outside 0..1 becomes GENDER_NONE, which the filter below drops, so no
            // update runs and the dialog stays open.
            Observable.just(gender)
          }
          else -> {
            Observable.empty()
          }
        }
      }
      .filter { it == UserDto.GENDER_MALE || it == UserDto.GENDER_FEMALE }
      .flatMapSingle { getUserModel()?.updateGender(it) }
      .subscribeBy(
        onNext = {
          results.onNext(DialogResult.Confirm)
          dismiss()
        },
        onError = {
          results.onNext(DialogResult.Normal)
          dismiss()
        },
      )
      .addTo(disposables)
  }

  /**
   * The list order fixes the index mapping in onViewCreated: woman is 0 and man is 1, so
   * reordering these items means changing that when block too.
   */
  override fun getConfig(): Config {
    return Config(
      title = requireContext().getLocalizedString("popup_gender_title"),
      items = listOf(
        requireContext().getLocalizedString("popup_gender_btn_woman"),
        requireContext().getLocalizedString("popup_gender_btn_man"),
      ),
      okButtonText = requireContext().getLocalizedString("btn_confirm"),
    )
  }

  /**
   * Each call returns the same subject. Cancelling dismisses without emitting, because only the
   * update's success or error pushes a result.
   */
  override fun showForResult(fragmentManager: FragmentManager, args: Bundle?): Observable<DialogResult> {
    // The dialog is shown before the caller subscribes; results emitted before subscription depend
    // on how PublishSubject replays.
    show(fragmentManager, getLogTag())

    return results
  }
}
