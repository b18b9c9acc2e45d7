/*
 * A full-screen dialog offering a new user a gift, with localized texts and a gift image that is
 * reloaded on every config emission. It keeps the latest new-user live from the activity-scoped
 * view model in pendingLive. The receive button logs a click and, only once a live is known, sets
 * the gift-dialog preference, opens PullStreamActivity for that live's id and dismisses. The close
 * button only dismisses. Rx subscriptions go into disposables, and the impression event is logged
 * after all views are wired.
 */
package app.newuser

import io.reactivex.Observable
import app.DialogResult
import app.analytics2.FirebaseEventLogger
import app.analytics2.MainPageTestClickEvent
import app.analytics2.MainPageTestImpressionEvent
import app.di.ImageLoader
import app.MainViewModel
import app.util.setLocalizedText
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.live.NewUserLive
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

class NewUserGiftDialogFragment : BaseDialogFragment() {
    init {
        cancelableFlag = false
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    private val analytics: FirebaseEventLogger by inject()
    private val viewModel: MainViewModel by activityViewModel()
    private val pubSubSubscriber: ConfigRepository by inject()
    private val preferenceStorage: PreferenceStorage by inject()
    /**
     * Stays null until the view model's LiveData emits; while null, the receive button only logs
     * the click.
     */
    private var pendingLive: NewUserLive? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return NewUserGiftBinding
            .inflate(inflater, container, false)
            .apply {
                // Stores the binding in the base class; onViewCreated casts it back to
                // NewUserGiftBinding, so both must use the same binding type.
                setBinding(this)
            }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as NewUserGiftBinding
        binding.apply {
            title.setLocalizedText("popup_gift_title")
            subTitle.setLocalizedText("rose_gift_subtitle")
            receiveButton.setLocalizedText("popup_gift_cta")

            // Every config emission loads the gift image again, so a config change replaces the
            // badge; the default profile drawable is shown while loading and on error.
            pubSubSubscriber.observeConfig().subscribeBy(onNext = {
                with(requireContext()) {
                    ImageLoader.with(this)
                        .load(it.newUserConfig?.gift?.url)
                        .fitCenter()
                        .placeholder(R.drawable.profile_default)
                        .error(R.drawable.profile_default)
                        .into(binding.badgeImage)
                }
            }).addTo(disposables)
            // Tied to viewLifecycleOwner, so pendingLive stops updating once the view is
            // destroyed.
            viewModel.getNewUserLive().observe(viewLifecycleOwner) {
                pendingLive = it
            }

            receiveButton.throttleClicks().subscribe {
                analytics.logAnalyticEvent(MainPageTestClickEvent)
                // The preference is set before navigation, and dismiss() runs last, only when a
                // live is pending.
                pendingLive?.let {
                    preferenceStorage.setShowGiftDialog(true)
                    PullStreamActivity.start(requireActivity(), it.liveId)
                    dismiss()
                }
            }.addTo(disposables)

            closeBtn.throttleClicks().subscribe {
                dismiss()
            }.addTo(disposables)
        }

        analytics.logAnalyticEvent(MainPageTestImpressionEvent)
    }

    companion object {

        /**
         * Returns the base class's showForResult stream, so callers get the DialogResult rather
         * than the fragment.
         */
        fun show(fragmentManager: FragmentManager): Observable<DialogResult> {
            return newInstance().showForResult(fragmentManager)
        }

        fun newInstance() =
            NewUserGiftDialogFragment()
    }
}
