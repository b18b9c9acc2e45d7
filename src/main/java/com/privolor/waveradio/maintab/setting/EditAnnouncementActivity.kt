/*
 * Lets the user edit an announcement text and save it to the server. launchForResult passes the
 * current ContentDto as a parcelable extra and returns the observable from ActivityResultStarter;
 * onCreate fills the input from that DTO and wires the close button to saveContent. saveContent
 * sends the input through UserRepository, turns failures into toasts, and on success logs an
 * analytics event and finishes.
 */
package com.privolor.waveradio.maintab.setting

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import io.reactivex.Observable
import app.analytics.event.SettingEvent
import app.analytics2.FirebaseEventLogger
import app.bindingadapters.runOnApi35OrFallback
import app.bindingadapters.applyWindowInsetsListener
import app.ui.binding.ItemSearchToolbarBinding
import app.util.getLocalizedString
import app.util.parseErrorCode
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.user.ContentDto
import toast.ToastEvent
import org.koin.android.ext.android.inject
import rx.subscribeResult
import retrofit2.HttpException

class EditAnnouncementActivity : BaseRadioActivity() {
    companion object {
        private const val CONTENT_KEY = "CONTENT"

        fun launchForResult(activity: Activity, contentDto: ContentDto): Observable<ActivityResultData> {
            val intent = Intent(activity, EditAnnouncementActivity::class.java).apply {
                putExtra(CONTENT_KEY, contentDto)
            }
            return ActivityResultStarter(activity).startForResult(intent)
        }
    }

    /**
     * Used only to log SettingEvent after a successful save, just before finish.
     */
    private val announcementService: FirebaseEventLogger by inject()

    /**
     * Null when the extra is missing or is not a ContentDto, in which case the input starts empty.
     */
    private val contentDto: ContentDto? by lazy {
        intent.getParcelableExtra<Parcelable>(CONTENT_KEY) as? ContentDto
    }

    private val userApi: UserRepository by inject()

    private val domainExceptionParser: DomainExceptionParser by inject()

    /**
     * Back only finishes, so an unsaved edit is dropped.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ItemSearchToolbarBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        runOnApi35OrFallback {
            binding.root.applyWindowInsetsListener()
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The close button saves rather than dismisses; the screen stays open until the request
        // succeeds.
        binding.closeButton.setOnClickListener { saveContent(binding) }
        binding.searchInput.setText(contentDto?.content ?: "")
    }

    private fun showGeneralError() {
        showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("error_general_title")))
    }

    private fun saveContent(binding: ItemSearchToolbarBinding) {
        // The text is read at tap time, so the latest edit is what gets sent.
        userApi.putUserAnnouncement(
            ContentDto(
                content = binding.searchInput.editableText.toString()
            )
        ).subscribeResult(
            onError = { throwable ->
                if (throwable is HttpException) {
                    // An HTTP error whose body yields no domain code gets the general error.
                    val errorCode = throwable.parseErrorCode(domainExceptionParser)
                    // AnnouncementDirty shows the dirty-word notice; any other code shows the
                    // general error.
                    errorCode?.let {
                        when (errorCode) {
                            WaveDomainErrorCode.AnnouncementDirty -> {
                                showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("live_livesetting_notice_dirtyword")))
                            }
                            else -> {
                                showGeneralError()
                            }
                        }
                    } ?: showGeneralError()
                }

                if (throwable !is HttpException) {
                    // Any failure that is not an HttpException gets the general error; since the
                    // two checks exclude each other, each failure shows exactly one toast.
                    showGeneralError()
                }
            },
            onSuccess = {
                announcementService.logAnalyticEvent(SettingEvent)
                finish()
            }
        )
    }
}
