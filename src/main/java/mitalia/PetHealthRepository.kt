/*
 * Serves the pet background screen: a paged list from PetApiRepository, the viewer's point
 * balance, and equip and buy calls. A successful equip or buy resets the pages so the list
 * reloads, and a buy also asks the user repository to refresh the balance. Errors become
 * server-supplied string keys, except a lack of balance, which goes out on purchaseDone instead.
 */
package mitalia

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.PagedDataStore
import app.login.UserRepository
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.dto.pet.background.MitaLiaDto
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The pet backgrounds (MitaLia): the paged list, the viewer's balance, equipping and buying one. */
class PetHealthRepository(application: Application, private val petApi: PetApiRepository) : DisposableViewModel(), KoinComponent {
    private val userRepository: UserRepository = (application as WaveApplication).scope.get()
    private val domainExceptionParser: DomainExceptionParser by inject()
    /**
     * Each page request is converted into an RxJava 3 Single, the type PagedDataStore takes.
     */
    private val backgrounds = PagedDataStore<MitaLiaDto>({ io.reactivex.rxjava3.core.Single.fromPublisher(petApi.getBackgrounds(it.cursor.orEmpty()).toFlowable()) })
    private val purchaseDoneSubject = PublishSubject.create<Unit>()
    /**
     * Reads 0 until the refresh started in init delivers the point count.
     */
    private val balanceData = MutableLiveData(0)

    init {
        addDisposable(userRepository.refreshBalance().subscribeBy { balanceData.value = it.point })
    }

    fun pets() = backgrounds.getData()

    fun errorEvents() = backgrounds.errors()

    /** Fires when the server refuses a purchase for want of balance. */
    fun purchaseDone(): Observable<Unit> = purchaseDoneSubject

    fun balance(): LiveData<Int> = balanceData

    fun loadNextPage() = backgrounds.loadNextPage()

    fun equip(id: String): Single<Unit> = petApi.applyBackground(id).doOnSuccess { backgrounds.reset() }

    /**
     * These side effects run on each subscription, so nothing happens until the caller subscribes.
     */
    fun buy(id: String): Single<Unit> = petApi.purchaseBackground(id)
        .doOnSuccess {
            userRepository.requestBalanceRefresh()
            backgrounds.reset()
        }
        .doOnError { if (code(it) == WaveDomainErrorCode.MitaLiaInsufficientBalance) purchaseDoneSubject.onNext(Unit) }

    /** The string key to show for a failed call; none for a want of balance, which opens the purchase instead. */
    fun errorMessage(error: Throwable): String? = when (val code = code(error)) {
        WaveDomainErrorCode.MitaLiaInsufficientBalance -> null
        else -> code?.toastI18n?.takeIf { it.isNotEmpty() } ?: "toast_error"
    }

    private fun code(error: Throwable) = domainExceptionParser.parse(error)?.code
}
