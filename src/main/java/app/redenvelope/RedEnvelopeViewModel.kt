/*
 * Drives sending a red envelope from a live room to a receiver. The constructor starts loading the
 * envelope config, and sendRedEnvelope checks the typed amount against its minimum before posting.
 * Outcomes leave through one-shot event streams, each a PublishSubject turned into LiveData,
 * alongside the config LiveData. Because a PublishSubject keeps nothing, an event fired while its
 * LiveData has no active observer is never delivered later.
 */
package app.redenvelope

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import app.accountlogin.DisposableViewModel
import toast.ToastEvent
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.redenveolope.RedEnvelopeRepository
import com.privolor.waveradio.dto.redenvelope.RedEnvelopeConfig
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class RedEnvelopeViewModel(
    private val liveId: String,
    private val receiverId: String,
    private val apiClient: RedEnvelopeRepository,
    private val domainExceptionParser: DomainExceptionParser,
) : DisposableViewModel(), KoinComponent {

    /**
     * Injected through KoinComponent only to resolve localized toast strings.
     */
    private val application: Application by inject()

    private val mutableConfig = MutableLiveData<RedEnvelopeConfig>()

    /** 红包配置。[config.minPoint] 为目前可发出的最少金额。 */
    val config: LiveData<RedEnvelopeConfig> = mutableConfig

    private val toastSubject = PublishSubject.create<ToastEvent.ActionType>()

    /** 请求显示洋吐司。 */
    val toastEvents: LiveData<ToastEvent.ActionType> = toastSubject.toFlowable(BackpressureStrategy.BUFFER).toLiveData()

    private val successSubject = PublishSubject.create<Unit>()

    /** 当红包成功送出时。 */
    val successEvent: LiveData<Unit> = successSubject.toFlowable(BackpressureStrategy.BUFFER).toLiveData()

    private val insufficientBalanceSubject = PublishSubject.create<Unit>()

    /** 当用户余额不足时。 */
    val insufficientBalanceEvent: LiveData<Unit> = insufficientBalanceSubject.toFlowable(BackpressureStrategy.BUFFER).toLiveData()

    /**
     * On fetch failure the config stays unset, which makes every sendRedEnvelope call return
     * early.
     */
    init {
        addDisposable(
            apiClient.fetchConfig().subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = { mutableConfig.value = it }
            )
        )
    }

    /**
     * Silently ignores the call if the config is not loaded or the text is not an integer. For
     * example, with minPoint 100, "50" shows the minimum toast, "abc" does nothing and "150"
     * posts.
     */
    fun sendRedEnvelope(text: String) {
        val minPoint = config.value?.minPoint ?: return
        val point = text.toIntOrNull() ?: return

        if (point < minPoint) {
            toastSubject.onNext(ToastEvent.ActionType.ToastMessage(application.getLocalizedString("redenvelope_toast_minimum")))
            return
        }

        // toSingleDefault turns the completion of postEnvelope into a Unit value, so success
        // arrives through onSuccess.
        addDisposable(
            apiClient.postEnvelope(liveId, point, receiverId)
                .toSingleDefault(Unit)
                .subscribeBy(
                    onError = { error ->
                        val consumed = when (domainExceptionParser.parse(error)?.code) {
                            WaveDomainErrorCode.InsufficientBalance -> {
                                insufficientBalanceSubject.onNext(Unit)
                                true
                            }
                            WaveDomainErrorCode.ActiveRedEnvelopeOngoing -> {
                                toastSubject.onNext(ToastEvent.ActionType.ToastMessage(application.getLocalizedString("redenvelope_toast_occupied")))
                                true
                            }
                            WaveDomainErrorCode.TooLessPoint -> {
                                toastSubject.onNext(ToastEvent.ActionType.ToastMessage(application.getLocalizedString("redenvelope_toast_minimum")))
                                true
                            }
                            null -> false
                            else -> true
                        }
                        if (!consumed) {
                            Timber.e(error)
                        }
                    },
                    onSuccess = { successSubject.onNext(Unit) }
                )
        )
    }
}
