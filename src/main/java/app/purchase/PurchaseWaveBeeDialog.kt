/*
 * Shows a dialog of in-app coin products, lets the user buy one, and hands the outcome back as a
 * Single. The companion's purchase flow requires sign-in, fetches a merchandise page, and opens
 * the dialog through showForResult; createDialog puts the page meta and products into the argument
 * bundle. When the view is created, the dialog waits for the first user value. It then attaches
 * the billing service to the activity, applies the time-bonus state and region layout, queries
 * product details and binds up to seven item views. A click checks the purchase limit before
 * launching billing, and the billing result LiveData ends in deliverResult, which completes
 * resultSubject4 and dismisses.
 */
package app.purchase

import io.reactivex.Observable
import io.reactivex.Single
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import animation.DialogEnterAnimator
import com.android.billingclient.api.ProductDetails
import com.daimajia.androidanimations.library.YoYo
import com.privolor.waveradio.BaseActivity
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.api.CancelException
import com.privolor.waveradio.api.FailException
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.purchase.PurchaseRepository
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.purchase.MerchandiseDto
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import app.bindingadapters.StringResolver
import app.bindingadapters.setDebouncedClickListener
import databinding.DialogPurchaseWaveBeeBinding
import app.display.DisplayUtil
import toast.ToastEvent
import app.util.formatCount
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.loadWebpAnimated
import ext.openUri
import ext.setGradientText
import ext.setHtmlText
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import config.ConfigRepository
import app.repository.MeRepository
import tracking.PurchasePanelTracker
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * Exits either complete resultSubject4 with a PurchaseResult2 or fail it with CancelException on
 * close. Some paths, such as showGeneralError and the countdown end, only dismiss without touching
 * the subject.
 */
class PurchaseWaveBeeDialog : BaseDialogFragment() {
    /**
     * showForResult returns this subject as-is; being a Single, it takes only the first onSuccess
     * or onError it receives.
     */
    private val resultSubject4 = SingleSubject.create<PurchaseResult2>()
    /**
     * There are seven fixed item slots, and observeProducts zips products onto them, so products
     * past the seventh get no view.
     */
    private val itemViewsLazy by lazy {
        val binding = binding as DialogPurchaseWaveBeeBinding
        arrayListOf(
                binding.itemA,
                binding.itemB,
                binding.itemC,
                binding.itemD,
                binding.itemE,
                binding.itemF,
                binding.itemG)
    }

    /**
     * trackOpen runs once the first user value arrives; trackClose runs only from the close
     * button, not from purchase outcomes.
     */
    private val loadingTracker = PurchasePanelTracker()

    private val purchaseService by inject<PurchaseRepository>()
    private val preferenceStorage by inject<PreferenceStorage>()
    private val coreService by inject<ConfigRepository>()
    private val domainExceptionParser by inject<DomainExceptionParser>()
    /**
     * This billing service is attached to the activity first, then used for detail queries,
     * launching purchases, consuming purchases and the one-time result LiveData.
     */
    private val purchaseViewModel by inject<ApiService>()
    /**
     * A null meta means Default state and no time bonus for any item.
     */
    private val pageMetaLazy by lazy {
        arguments?.getParcelable<Page.Meta>("PRODUCT_META")
    }
    /**
     * Stays empty until the first user emission copies productsLazy in here;
     * observePurchaseProducts reads it, so bindProducts must run after that assignment.
     */
    private var products = emptyList<MerchandiseDto>()
    /**
     * error throws IllegalStateException when the bundle has no product list, as happens for a
     * dialog not built by createDialog.
     */
    private val productsLazy by lazy {
        arguments?.getParcelableArrayList<MerchandiseDto>("PRODUCTS") ?: error("need data")
    }

    /**
     * Filled in observeProducts, keyed by merchandise id, only for products that got details.
     */
    private val purchaseByProductId = hashMapOf<String, ProductDetails>()
    /**
     * Changed only through state(), and read again at click time in onProductClicked.
     */
    private var state: PurchaseState = PurchaseState.Idle
    private var cancelable = false
    /**
     * Assigned in onViewCreated before bindProducts and every send path use it.
     */
    private lateinit var meRepository: MeRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPurchaseWaveBeeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as DialogPurchaseWaveBeeBinding
        meRepository = getUserModel()
        // take(1) makes layout, listeners, animation and tracking run once even if the user model
        // emits again.
        meRepository.observeMe()
                .take(1)
                .subscribe {
                    // Attaching must come before the product query and purchase launches that
                    // bindProducts starts below.
                    purchaseViewModel.attachActivity(requireActivity(), it)
                    // products must be set before bindProducts, because the details query maps
                    // these ids.
                    products = productsLazy
                    updateBonusState(pageMetaLazy)

                    // Japan-region users get the legal hint row, which is tappable into
                    // PopupFragment, and a 358dp scroll area; everyone else gets 340dp with the
                    // row hidden.
                    if (it.isStreamerRegionAtJapan()) {
                        binding.jpSubHintTitleText.setHtmlText(getLocalizedString(requireContext(), "jp_charge_tokusyouhou_btn_content_ii"))
                        binding.jpSubHintTitleText.setDebouncedClickListener { showChildDialog() }
                        binding.jpHintGroup.visibility = View.VISIBLE
                        val param = binding.svContent.layoutParams as ConstraintLayout.LayoutParams
                        param.height = DisplayUtil.dpToPx(358)
                        binding.svContent.layoutParams = param
                    } else {
                        binding.jpHintGroup.visibility = View.GONE
                        val param = binding.svContent.layoutParams as ConstraintLayout.LayoutParams
                        param.height = DisplayUtil.dpToPx(340)
                        binding.svContent.layoutParams = param
                    }

                    binding.closeBtn.setDebouncedClickListener { dismissWithCancel() }
                    binding.bindProducts()
                    // The pivot is the centre of a 290×340dp box, that is 145dp by 170dp converted
                    // to pixels, so the 400ms entry animation scales around the panel's middle.
                    YoYo.with(DialogEnterAnimator())
                            .duration(400)
                            .pivot(DisplayUtil.dpToPx(290) / 2f, DisplayUtil.dpToPx(340) / 2f)
                            .playOn(binding.contentLayout)

                    loadingTracker.trackOpen()
                }.addTo(disposables)
    }

    private fun DialogPurchaseWaveBeeBinding.bindProducts() {
        // Any failure of the details query shows a general error toast and dismisses.
        observePurchaseProducts().subscribeBy({ _: Throwable ->
            showGeneralError()
        }, { list: List<ProductDetails> ->
            observeProducts(list)
        }).addTo(disposables)

        // The LiveData is bound to viewLifecycleOwner, so results stop after the view is
        // destroyed; a null throwable counts as success.
        purchaseViewModel.getOneTimeResult().observe(viewLifecycleOwner) { result ->
            val error = result.throwable
            if (error == null) {
                sendSuccessEvent()
            } else {
                sendErrorEvent(error)
            }
        }

        // Balance errors are ignored, and every new balance rewrites both the coin amount and the
        // hint line.
        meRepository.observeBalance().subscribeBy(onError = { _: Throwable -> }, onNext = { balance: Balance ->
            coinAmountText.text = formatCount(balance.point)
            myCoinTextView.text = getLocalizedString(requireContext(), "points_buypanel_balance_hint") + ": " + formatCount(balance.point)
        }).addTo(disposables)
    }

    /**
     * Entries with purchaseState 1 that are not acknowledged are consumed fire-and-forget. The
     * caller then receives a CancelException result whether or not consuming succeeds.
     */
    private fun consumePending(it: UserDto) {
        preferenceStorage.getPurchases(it)
                .filter { it.purchaseState == 1 && !it.isAcknowledged }
                .forEach {
                    Logger.log("PurchaseFlow -> oneTimePurchase Failed consume purchase: ${it.originalJson}")
                    purchaseViewModel.consumePurchase(it.purchaseToken).subscribe()
                }
        deliverResult(PurchaseResult2(CancelException()))
    }

    /**
     * Results switch to the main thread because observeProducts touches views.
     */
    private fun observePurchaseProducts() =
            purchaseViewModel.queryInAppDetails(products.map { it.id })
                    .observeOn(AndroidSchedulers.mainThread())

    private fun observeProducts(list: List<ProductDetails>) {
        // Products keep their original order but drop any without details. For example, products
        // a,b,c with details for a and c bind a to itemA and c to itemB.
        products
                .filter { dto ->
                    list.any { it.productId == dto.id }
                }
                .zip(itemViewsLazy)
                .forEach {
                    val dto = it.first
                    val view = it.second
                    view.visibility = View.VISIBLE
                    val skuDetails = list.find { it.productId == dto.id }
                    if (skuDetails != null) {
                        purchaseByProductId[dto.id] = skuDetails
                        // Read per item from the meta, so every slot shares the same bonus flag.
                        val isTimeBonus = pageMetaLazy?.isPurchaseTimeBonus() ?: false
                        view.bind(skuDetails, dto, isTimeBonus) { onClickedProductDetails ->
                            onProductClicked(onClickedProductDetails)
                        }
                        view.invalidate()
                    } else {
                        showGeneralError()
                    }
                }
    }

    private fun onProductClicked(onClickedProductDetails: ProductDetails) {
        // A purchase only starts below the limit; above it the limit dialog may lead to the VIP page.
        val configs = purchaseService.fetchIapLimitStatus()
                .onErrorReturn { e -> domainExceptionParser.parse(e)?.code == WaveDomainErrorCode.InAppPurchaseExceedLimit }
                .flatMap { isExceed ->
                    if (isExceed) {
                        // Only the over-limit case emits, which opens the limit dialog and, on
                        // confirm, the VIP link from config.
                        Single.just(Unit)
                    } else {
                        // In TimeBonus state the meta is checked again; a null meta launches
                        // nothing and shows nothing.
                        if (state == PurchaseState.TimeBonus) {
                            pageMetaLazy?.let {
                                if (it.isPurchaseTimeBonus()) {
                                    purchaseViewModel.launchPurchaseForDetails(onClickedProductDetails)
                                } else {
                                    showGeneralError()
                                }
                            }
                        } else {
                            purchaseViewModel.launchPurchaseForDetails(onClickedProductDetails)
                        }
                        // never keeps the under-limit branch from reaching the limit dialog; the
                        // subscription then waits until disposables are cleared.
                        Single.never<Unit>()
                    }
                }
                .flatMapObservable { showPurchaseLimitDialog() }
                .flatMap { event ->
                    if (event == GeneralAnnouncementDialogFragment.Action.ConfirmAction) coreService.observeConfig() else Observable.never<Config>()
                }
        configs.subscribeBy(onNext = { config: Config -> openVipLink(config) }).addTo(disposables)
    }

    /**
     * Each over-limit click builds and shows a new announcement dialog with localized texts and a
     * 216×44dp confirm button.
     */
    private fun showPurchaseLimitDialog() = run {
        val title = StringResolver.getLocalizedString(requireContext(), "iaplimit_popup_title")
        val content = StringResolver.getLocalizedString(requireContext(), "iaplimit_popup_text")
        val confirmText = StringResolver.getLocalizedString(requireContext(), "iaplimit_popup_ok")
        val buttonSize = Pair(DisplayUtil.dpToPx(216), DisplayUtil.dpToPx(44))
        val fragment = GeneralAnnouncementDialogFragment.newInstance(
                GeneralAnnouncementDialogFragment.Companion.Config(
                        2131232738,
                        title,
                        content,
                        confirmText,
                        false,
                        okButtonLayoutParams = buttonSize,
                        okButtonTextColorRes = 2131100611,
                        ))
        // The fragment's result is turned into a Reactive Streams publisher so an RxJava 2
        // Observable can wrap it; BUFFER keeps every emitted action.
        Observable.fromPublisher(fragment.showForResult(parentFragmentManager).toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER))
    }

    private fun openVipLink(config: Config) {
        // Without a vipConfig or a link URL, confirming the limit dialog opens nothing.
        config.vipConfig?.btn_link_url?.let { url ->
            openUri(Uri.parse(url), requireContext())
        }
    }

    private fun updateBonusState(meta: Page.Meta?) {
        // A missing meta and a non-bonus meta both resolve to Default.
        val state = meta?.let {
            if (it.isPurchaseTimeBonus()) PurchaseState.TimeBonus else PurchaseState.Default
        } ?: PurchaseState.Default

        this.state(state)
    }

    private fun showChildDialog() {
        val dialog = PopupFragment.singleton
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Stores the state and swaps the bonus container and banner. In TimeBonus it also starts the
     * animated side images, the gradient balance text and the countdown.
     */
    private fun state(value: PurchaseState) {
        state = value
        val binding = binding as DialogPurchaseWaveBeeBinding

        if (value is PurchaseState.TimeBonus) {
            binding.timeLimitBonusContainer.visibility = View.VISIBLE
            binding.bannerGroup.visibility = View.GONE
            binding.leftImageView.loadWebpAnimated(2131232055, 2)
            binding.rightImageView.loadWebpAnimated(2131232056, 2)
            binding.myCoinTextView.setGradientText(startColor = Color.parseColor("#FFE1ED"), endColor = Color.parseColor("#FE516E"))
            pageMetaLazy?.let {
                it.bonusExpireTime?.time?.let { time ->
                    binding.countdownView.setMillisInFuture(time)
                }
            }
            // When the countdown ends, the dialog dismisses one second later on the main thread
            // without delivering a result.
            binding.countdownView.onEndSubject
                    .delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe { dismiss() }.addTo(disposables)
        } else {
            binding.timeLimitBonusContainer.visibility = View.GONE
            binding.bannerGroup.visibility = View.VISIBLE
        }
    }

    private fun sendSuccessEvent() {
        // The user data is refreshed before success is delivered, since dismissing follows at
        // once.
        meRepository.refresh()
        deliverResult(PurchaseResult2())
    }

    private fun sendErrorEvent(error: Throwable) {
        when (error) {
            is CancelException -> {
                // A billing cancel arrives as a successful PurchaseResult2 wrapping
                // CancelException, unlike the close button, which errors the Single.
                deliverResult(PurchaseResult2(CancelException()))
            }
            is FailException -> {
                // Waits for the current user to look up that user's stored purchases, then
                // consumes pending ones.
                meRepository.observeMe().take(1).subscribe { consumePending(it) }.addTo(disposables)
            }
            else -> {
                // Unknown errors show a toast, are reported, and are passed through inside the
                // result.
                showPointsToastError()
                Logger.report(InAppException(
                        FirebaseInAppExceptionMessage.Billing,
                        "PurchaseFlow -> sendPurchaseResult in WaveBeeDialog onError $error")
                )
                deliverResult(PurchaseResult2(error))
            }
        }
    }

    private fun showPointsToastError() {
        showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(), "points_toast_error_backendapi")))
    }

    private fun showGeneralError() {
        showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(),"error_general_content")))
        dismiss()
    }

    /**
     * The result is set before dismissing, so subscribers see it even though the dialog is gone.
     */
    private fun deliverResult(result: PurchaseResult2) {
        resultSubject4.onSuccess(result)
        dismiss()
    }

    private fun dismissWithCancel() {
        loadingTracker.trackClose()
        // Closing is reported as an error, so subscribers of showForResult must handle onError to
        // detect a cancel.
        resultSubject4.onError(CancelException())
        dismiss()
    }

    //region size
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * Both dimensions fill the parent; the panel's own size comes from the layout.
     */
    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun shouldUseNoLimitsLayout(): Boolean = cancelable
    //endregion

    companion object : KoinComponent {
        /**
         * The companion is not a Fragment, so it implements KoinComponent to get this injected
         * repository.
         */
        private val purchaseRepository: PurchaseRepository by inject()

        fun showForResult(fragmentManager: FragmentManager, data: Page<MerchandiseDto>): Single<PurchaseResult2> {
            val dialog = createDialog(data)
            // showNow commits the fragment synchronously, and the returned subject is the same one
            // the dialog completes.
            dialog.showNow(fragmentManager, "PurchaseWaveBeeDialog")
            return dialog.resultSubject4
        }

        fun createDialog(data: Page<MerchandiseDto>): PurchaseWaveBeeDialog {
            val dialog = PurchaseWaveBeeDialog()
            val bundle = Bundle()
            bundle.putParcelable("PRODUCT_META", data.meta)
            // The list is copied into an ArrayList because the bundle API requires that type.
            bundle.putParcelableArrayList("PRODUCTS", ArrayList(data.data))
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Each emission from requireSignIn fetches merchandise and opens another dialog; results
         * are delivered on the main thread.
         */
        fun purchase(activity: BaseActivity, fragmentManager: FragmentManager): Observable<PurchaseResult2> =
                SignInActivity.requireSignIn(activity)
                        .flatMapSingle { purchaseRepository.fetchMerchandise() }
                        .flatMapSingle { showForResult(fragmentManager, it) }
                        .observeOn(AndroidSchedulers.mainThread())
    }
}
