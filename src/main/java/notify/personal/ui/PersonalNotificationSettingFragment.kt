/*
 * Shows a bottom sheet where a user picks a personal notification status, switches single
 * notification details on or off, and sees a hint about the system notification permission. The
 * user arrives in the arguments bundle. On view creation the stored preference is fetched, and an
 * empty or failed result dismisses the sheet. The shared BehaviorSubjects hand the permission flag
 * and the detail list to the Compose content, which gets the latest value even when it subscribes
 * late.
 */
package notify.personal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.BindingBottomSheetFragment
import app.ui.binding.ComposeHostBinding
import app.util.disposeComposeOnDestroy
import app.util.getParcelableCompat
import app.util.openNotificationSettings
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import io.reactivex.subjects.BehaviorSubject
import personal.PersonalNotifyContainer

class PersonalNotificationSettingFragment : BindingBottomSheetFragment() {

  private val binding get() = getBinding<ComposeHostBinding>()

  private val subjects = Subjects()

  private val userApi: UserRepository by inject()
  /**
   * Throws when the arguments lack the user, so the fragment should be built through newInstance.
   */
  private val userDto by lazy {
    requireArguments().getParcelableCompat("bundle_user", UserDto::class.java) ?: throw IllegalStateException("user null")
  }

  override val dimAmount: Float = 0.7f
  override fun isDialogCancelable(): Boolean = true
  private val draggable = true
  private fun setComposeContent(composeView: ComposeView, data: PersonalNotifyMainState) {
    composeView.setContent {
      // Each selection or switch change is sent to the repository at once. The checked flag maps
      // to Enable or Disable for that detail's id.
      PersonalNotifyContainer(
          style = data,
          subjectManager = subjects,
          onItemSelected = { status ->
            userApi.updatePersonalNotifyStatus(userDto.id, status).subscribe().addTo(compositeDisposable)
          },
          onSwitchChanged = { detail, checked, status ->
            userApi.updatePersonalNotifyDetail(
                userDto.id, if (checked) PersonalNotifyDetail.Status.Enable else PersonalNotifyDetail.Status.Disable,
                detail.id, status
            ).subscribe().addTo(compositeDisposable)
          }
      ) {
        // Hands the unchanged arguments, user included, back to any listener on this request key.
        setFragmentResult("bundle_request_key_user", requireArguments())
      }
    }
  }

  private lateinit var notifyManager: NotificationManagerCompat

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set here because onResume reads it, and onCreate always runs before onResume.
    notifyManager = NotificationManagerCompat.from(requireContext())
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
      ComposeHostBinding.inflate(inflater, container, false).run {
        setBinding(this)
        root
      }

  override fun onResume() {
    super.onResume()
    // Read again on every resume, so returning from the system settings screen updates the hint.
    subjects.statusSubject.onNext(notifyManager.areNotificationsEnabled())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    //set header
    disposeComposeOnDestroy(binding.headerCompose)
    userApi.getPersonalNotifyPreference(userDto.id)
        .doOnError { dismiss() }
        .subscribeBy {
          val details = it.details
          // A null or empty detail list closes the sheet without showing any content.
          if (details.isNullOrEmpty()) {
            dismiss()
          } else {
            val state = PersonalNotifyMainState()
            // Marks only the items whose status equals the server's. If the server returns the
            // second item's status, only that item gets selected set to true.
            val items = state.items.map { item ->
              item.copy(selected = item.status == it.getStatus())
            }
            setComposeContent(
                composeView = binding.headerCompose,
                data = state.copy(items = items)
            )
            subjects.detailSubject.onNext(
                PersonalNotifyDetailState(
                    items = it.details
                )
            )
          }
        }
        .addTo(compositeDisposable)
    disposeComposeOnDestroy(binding.contentCompose)
    binding.contentCompose.setContent {
      // The hint's action leaves for the system settings. The new permission state arrives through
      // onResume.
      PersonalNotifyHintCompose(subjectManager = subjects) {
        requireActivity().openNotificationSettings()
      }
    }
  }

  class Subjects {
    val statusSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val listSubject: BehaviorSubject<List<PersonalNotifyMainState.PersonalNotifyItem>> = BehaviorSubject.create()
    val detailSubject: BehaviorSubject<PersonalNotifyDetailState> = BehaviorSubject.create()
  }

  companion object {
    /**
     * Stores the user under the same key that userDto reads.
     */
    fun newInstance(user: UserDto) = PersonalNotificationSettingFragment().apply {
      arguments = bundleOf("bundle_user" to user)
    }
  }
}
