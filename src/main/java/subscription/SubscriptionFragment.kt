/*
 * Shows a subscription screen for the plan and user id passed in its arguments. onViewCreated
 * reads the plan and fills the layout in bindDetail, where the plan's state sets which view groups
 * show. Once the first user and config values arrive, bindUser adds the banner and links, and
 * bindUserInfo starts watching purchase loading and results and fetches the displayed price.
 * Tapping the header looks up a product for the user id and starts a purchase, and each purchase
 * result leads to a dialog, a plan reload or a toast.
 */
package subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.billingclient.api.ProductDetails
import com.google.android.flexbox.FlexboxLayoutManager
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.config.SubscriptionConfig
import com.privolor.waveradio.dto.subscription.SubscriptionDetail
import com.privolor.waveradio.util.customview.CenteredDialog
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment

import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.StringResolver
import app.bindingadapters.applySystemInsetsToRoot
import app.bindingadapters.setDebouncedClickListener
import app.bindingadapters.setMargins
import app.di.ImageLoader
import app.display.DisplayUtil
import app.purchase.ApiService
import app.ui.binding.ProfileBinding
import app.util.formatDate
import app.util.formatDateOnly
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.openInCustomTab
import app.util.setFormattedText
import app.util.setLocalizedText
import app.util.toLocalDate
import app.BaseFragment
import config.ConfigRepository
import logging.Logger
import toast.ToastEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SubscriptionFragment : BaseFragment() {

    /**
     * Supplies the config stream whose subscription section provides the banner, service and
     * privacy URLs.
     */
    private val configRepository by inject<ConfigRepository>()

    /**
     * Turns a failed product lookup into a domain error code, so that error's toast text can be
     * chosen.
     */
    private val domainExceptionParser by inject<DomainExceptionParser>()

    /**
     * Scoped to the host activity, so loadPlans after a successful purchase reaches the same
     * instance the activity uses.
     */
    private val subscriptionViewModel by activityViewModel<SubscriptionViewModel>()

    /**
     * Despite the name this is the injected ApiService, which handles product queries, purchase
     * launch and the loading and result streams.
     */
    private val accountViewModel by inject<ApiService>()

    /**
     * Set from the product lookup's success result just before the purchase is launched.
     */
    private var priceDetail: Pair<ProductDetails, String>? = null

    /**
     * Created on first use by setLoading and reused after that; onDestroyView dismisses it and
     * sets it back to null.
     */
    private var loadingDialog : CenteredDialog? = null

    /**
     * Created on first access, once context is available; its item delegate gets an empty click
     * handler, so tapping a plan tile does nothing here.
     */
    private val planAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(LayoutInflater.from(context), 1,
            arrayOf(SubscriptionItemDelegate(onItemClick = {}))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root itself and the framework
        // attaches it.
        val binding =
            ProfileBinding.inflate(inflater, container, /* attachToRoot = */ false)
        // Passed to setViewBinding before returning; onViewCreated later gets it back through
        // requireBinding.
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<ProfileBinding>()
        // Without a plan in the arguments the method returns early, so no insets, text, listeners
        // or purchase observers are set up.
        val subscriptionDetail = getPlanFromArgs(arguments)
        if (subscriptionDetail == null) {
            return
        }
        // The top system bar inset becomes divider1's top margin and the bottom inset becomes
        // divider2's bottom margin; a 24px status bar gives divider1 a 24px top margin.
        binding.applySystemInsetsToRoot { systemBarInsets ->
            binding.divider1.setMargins(top = systemBarInsets.top)
            binding.divider2.setMargins(bottom = systemBarInsets.bottom)
        }
        bindDetail(binding, subscriptionDetail)
    }

    private fun bindDetail(binding: ProfileBinding, dto: SubscriptionDetail) {
        // Binding for the user, config and purchase is started first and finishes asynchronously;
        // everything below it runs at once from the plan alone.
        observeUserConfig(binding)

        // Finishes the whole host activity, not only this fragment.
        binding.avatarImage.setOnClickListener { finishOnClick(it) }

        binding.label1.setLocalizedText("dj_subscription_join_intro")
        binding.itemList.run {
            layoutManager = FlexboxLayoutManager(requireContext()).apply {
                // flexbox layout options
                setFlexWrap(1)
                setFlexDirection(0)
                setAlignItems(4)
                setJustifyContent(2)
            }
            adapter = planAdapter
        }
        // Fills the plan list straight from the plan's subscription items.
        planAdapter.updateItems(dto.subscriptionItems, false)
        // Not subscribed shows the intro and body and hides both groups; Subscribed does the
        // reverse. Canceled matches Subscribed but also hides label6, the first reminder line. Any
        // other state keeps the layout's default visibility.
        when (dto.state) {
            SubscriptionDetail.SubscriptionState.NotSubscribed -> {
                binding.label1.visibility = View.VISIBLE
                binding.bodyLayout.visibility = View.VISIBLE
                binding.primaryGroup.visibility = View.GONE
                binding.secondaryGroup.visibility = View.GONE
            }
            SubscriptionDetail.SubscriptionState.Subscribed -> {
                binding.label1.visibility = View.GONE
                binding.bodyLayout.visibility = View.GONE
                binding.primaryGroup.visibility = View.VISIBLE
                binding.secondaryGroup.visibility = View.VISIBLE
            }
            SubscriptionDetail.SubscriptionState.Canceled -> {
                binding.label1.visibility = View.GONE
                binding.bodyLayout.visibility = View.GONE
                binding.primaryGroup.visibility = View.VISIBLE
                binding.secondaryGroup.visibility = View.VISIBLE
                binding.label6.visibility = View.GONE
            }
            else -> {}
        }

        // The header is disabled as soon as the request starts and re-enabled on both success and
        // error, so a second lookup can't start while one is running. Without a user id in the
        // arguments it just stays disabled.
        binding.headerLayout.setDebouncedClickListener(2000) {
            binding.headerLayout.isEnabled = false
            getUserIdFromArgs(arguments)?.let { userId ->
                accountViewModel
                    .queryProductWithUserId(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { e ->
                            binding.headerLayout.isEnabled = true
                            val parsedError = domainExceptionParser.parse(e)
                            val message = when (parsedError?.code) {
                                // Only this error code gets its own message; any other code, or an
                                // error the parser can't map, falls back to the generic retry
                                // text.
                                WaveDomainErrorCode.MerchandiseIdIsNotEnough -> "dj_subscription_error_idnotenough"
                                else -> "toast_errortryagain"
                            }.let { key ->
                                requireContext().getLocalizedString(key)
                            }
                            showToast(
                                ToastEvent.ActionType.DialogParams(
                                    R.drawable.design_snackbar_background,
                                    message
                                )
                            )
                        },
                        onSuccess = { result ->
                            Logger.debug("sub flow) get detail from billing ${result.second}")
                            binding.headerLayout.isEnabled = true
                            priceDetail = result
                            accountViewModel.launchPurchaseWithAccount(result)
                        })
                    .addTo(disposables)
            }
        }

        binding.label8.setLocalizedText("dj_subscription_remind_text")

        binding.label3.setLocalizedText("dj_subscription_join_state_intro")
        // The join date line is only filled when the plan has a start time.
        dto.startedAt?.let {
            binding.label4.setFormattedText("dj_subscription_join_date", it.formatDateOnly())
        }
        binding.label6.setLocalizedText("dj_subscription_remindtext_1")
        dto.renewalAt?.run {
            // The reminder names the day before renewal: a renewal on the 10th gives a reminder
            // date of the 9th.
            val date = toLocalDate().minusDays(1)
            date?.formatDate()?.let {
                binding.label7.setFormattedText("dj_subscription_remindtext_2", it)
            }
        }
    }

    private fun finishOnClick(view: View) {
        requireActivity().finish()
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    private fun observeUserConfig(binding: ProfileBinding) {
        // zip pairs the first user emission with the first config emission and take(1) then ends
        // the stream, so the screen is bound once and later changes are ignored. If either stream
        // never emits, neither bindUser nor bindUserInfo runs.
        Observable.zip(
            getUserModel().observeUser(),
            configRepository.observeConfig()
        ) { me: UserDto, config: Config ->
            Pair(me, config)
        }
            .take(1)
            .subscribe { pair: Pair<UserDto, Config> ->
                val userDto = pair.first
                val subscriptionConfig = pair.second.subscriptionConfig
                binding.bindUser(subscriptionConfig, userDto)
            }.addTo(disposables)
    }

    /**
     * Loads the banner with a placeholder and links the banner, service and privacy labels to URLs
     * from the config, then greets the user by name.
     */
    private fun ProfileBinding.bindUser(config: SubscriptionConfig, me: UserDto) {
        with(coverImage) {
            // The placeholder banner is shown until the remote banner image finishes loading.
            ImageLoader.with(requireContext()).load(config.bannerUrl).placeholder(R.drawable.banner).into(this)
            setOnClickListener { onBannerClick(config, view = it) }
        }
        with(label10) {
            setLocalizedText("dj_subscription_link_service")
            setOnClickListener {
                onServiceClick(config,
                    view = it
                )
            }
        }
        with(label5) {
            setLocalizedText("dj_subscription_link_privacy")
            setOnClickListener {
                onPrivacyClick(config, view = it)
            }
        }
        with(label2) {
            setFormattedText("dj_subscription_join_state_hi", me.name)
        }
        // Runs last, so the purchase observers and price lookup begin only after the user is
        // known.
        bindUserInfo(me)
    }

    private fun onBannerClick(subscribeConfig: SubscriptionConfig, view: View) {
        subscribeConfig.bannerLinkUrl.openInCustomTab(requireContext())
    }

    private fun onServiceClick(subscribeConfig: SubscriptionConfig, view: View) {
        subscribeConfig.serviceUrl.openInCustomTab(requireContext())
    }

    private fun onPrivacyClick(subscribeConfig: SubscriptionConfig, view: View) {
        subscribeConfig.privacyUrl.openInCustomTab(requireContext())
    }

    /**
     * Connects the purchase service to the activity and user, then observes loading and purchase
     * results for the life of the view. It also asks for details of the plan's group to show the
     * price.
     */
    private fun ProfileBinding.bindUserInfo(me: UserDto) {
        val userId = getUserIdFromArgs(arguments)
        val subscriptionDetail = getPlanFromArgs(arguments)
        // Called before the observers and the price query, which expect the activity and user to
        // be attached already.
        accountViewModel.attachActivity(requireActivity(), me)
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and don't pile up when a new view is created.
        accountViewModel.getLoadingState().observe(viewLifecycleOwner) {
            setLoading(it)
        }
        accountViewModel.getSubscriptionResult().observe(viewLifecycleOwner) {
            handleEvent(userId, it)
        }
        // The price comes from the first product, its first offer, and that offer's first pricing
        // phase. If any of these is missing, label9 keeps its layout text, and a failed query is
        // only logged.
        subscriptionDetail?.let {
            accountViewModel
                .querySubsDetails(listOf(it.groupId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { e ->
                        Logger.error("sub flow) get price fail ${e.localizedMessage}")
                    },
                    onSuccess = { list ->
                        list.firstOrNull()?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice?.let { price ->
                            label9.setFormattedText("dj_subscription_price", price)
                        }
                    })
                .addTo(disposables)
        }
    }

    /**
     * userId is read from the arguments when the observers are set up and is only used in the
     * Success branch.
     */
    private fun handleEvent(userId:String?, event: ApiService.PurchaseState) {
        when (event) {
            is ApiService.PurchaseState.AlreadyOwned -> {
                val title = StringResolver.getLocalizedString(requireContext(), "dj_subscription_popup_repeat_1")
                val summary = StringResolver.getLocalizedString(requireContext(), "dj_subscription_popup_repeat_2")
                val confirm = StringResolver.getLocalizedString(requireContext(), "btn_gotit")
                // The pair gives the OK button's width and height, 168dp by 44dp, converted to
                // pixels.
                val imageRatio = DisplayUtil.dpToPx(168) to DisplayUtil.dpToPx(44)
                GeneralAnnouncementDialogFragment.newInstance(
                    GeneralAnnouncementDialogFragment.Companion.Config(
                        title = title,
                        content = summary,
                        okButtonText = confirm,
                        okButtonLayoutParams = imageRatio
                    )
                ).showForResult(parentFragmentManager)
            }
            is ApiService.PurchaseState.Success -> {
                // After a purchase the plans are reloaded through the activity-scoped view model;
                // without a user id nothing is reloaded.
                userId?.let {
                    subscriptionViewModel.loadPlans(userId)
                }
            }
            is ApiService.PurchaseState.Fail -> {
                // A failed purchase shows a plain toast, unlike the dialog-style message used for
                // lookup errors.
                showToast(
                    ToastEvent.ActionType.ToastMessage(
                        requireContext().getLocalizedString("points_toast_error_backendapi")
                    )
                )
            }
        }
    }

    private fun setLoading(it: Boolean) {
        // The dialog is created once and reused, so repeated loading states show and hide the same
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = CenteredDialog(requireContext())
        }
        when(it) {
            true -> loadingDialog?.show()
            else -> loadingDialog?.dismiss()
        }
    }

    companion object {

        private const val BUNDLE_KEY_PLAN = "bundle_key_plan"

        private const val BUNDLE_KEY_USER_ID = "bundle_key_user_id"

        /**
         * Storing the plan and user id in the arguments Bundle keeps them when the fragment is
         * recreated, since the framework restores arguments.
         */
        fun newInstance(plan: SubscriptionDetail, userId: String): SubscriptionFragment {
            val bundle = Bundle().apply {
                putParcelable(BUNDLE_KEY_PLAN, plan)
                putString(BUNDLE_KEY_USER_ID, userId)
            }
            return SubscriptionFragment().apply { arguments = bundle }
        }

        /**
         * Returns null when the bundle is null or has no plan under the key.
         */
        fun getPlanFromArgs(bundle: Bundle?): SubscriptionDetail? = bundle?.getParcelable<SubscriptionDetail>(BUNDLE_KEY_PLAN)
                as? SubscriptionDetail

        /**
         * Returns null when the bundle is null or holds no user id; both header taps and
         * purchase-success handling then do nothing.
         */
        fun getUserIdFromArgs(bundle: Bundle?): String? = bundle?.getString(BUNDLE_KEY_USER_ID)
    }
}
