/*
 * Shows the profile tab's menu as a list of option rows and opens the matching screen or dialog
 * when a row is tapped. It starts from a fixed set of rows, binds them to a multi-type adapter
 * once the view exists, and then adds or replaces rows as the parent fragment's shared view model
 * publishes balance, level and gem, diamond mission and bag mission values. Each change goes
 * through insertOption, which keeps one row per option type, sorted by type index, and pushes the
 * whole list to the adapter. The diamond mission is requested again on every resume so its row can
 * show a fresh count.
 */
package com.privolor.waveradio.maintab.my

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.analytics2.FirebaseEventLogger
import app.analytics2.ProfileDetailEvent
import app.dailymission.ui.EntrySource
import app.live.options.OptionAdapterDelegate
import app.live.options.OptionItem
import app.live.options.OptionType
import app.login.UserRepository
import app.profile2.UserInfoViewModel
import app.purchase.PurchaseWaveBeeDialog
import toast.ToastEvent
import app.ui.binding.MyFragmentBinding
import app.util.formatInt
import app.util.formatLong
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.getWaveApplication
import app.util.showVipDialogIfNeeded
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.baggage.BagMissionListActivity
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.diamondmission.DiamondMissionExchangeActivity
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.VipConfig
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.maintab.cashout.CashOutContainerActivity
import com.privolor.waveradio.maintab.deco.DecoCenterActivity
import com.privolor.waveradio.maintab.daily.DailyMissionActivity
import com.privolor.waveradio.maintab.daily.TabData
import com.privolor.waveradio.maintab.royal.RoyalCenterActivity
import com.privolor.waveradio.maintab.setting.MyDonatorActivity
import com.privolor.waveradio.maintab.setting.SettingActivity
import com.privolor.waveradio.maintab.setting.myliverecord.MyLiveRecordContainerActivity
import com.privolor.waveradio.subscribe.SubscribeListActivity
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.getKoin

class MyFragment : BaseFragment() {

    /**
     * Holds the last VIP config from the view model. It is read only after a successful WaveBee
     * purchase; while it is still null, no VIP dialog is considered.
     */
    private var vipConfig: VipConfig? = null

    companion object {
        fun createInstance(): MyFragment {
            return MyFragment()
        }
    }

    /**
     * Scoped to the parent fragment, so this view model instance is shared with the parent.
     * requireParentFragment throws if this fragment is not nested inside another fragment.
     */
    private val profileViewModel: UserInfoViewModel by viewModel(ownerProducer = { requireParentFragment() })
    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Resolved from the application's Koin container on first use, which happens in the
     * Subscribing and Collections click handlers.
     */
    private val userRepository: UserRepository
            by lazy { getWaveApplication().getKoin().get() }

    /**
     * Used only to log ProfileDetailEvent when the Collections row opens.
     */
    private val walletRepository by inject<FirebaseEventLogger>()

    /**
     * Starting rows. WaveBee shows 0 until a balance arrives. Gem, DiamondMission and BagMission
     * are absent here and appear only when their observers insert them. The rows stay in this
     * declared order until the first insertOption sorts them by type index.
     */
    private val menuOptions = mutableListOf(
        OptionItem.Option(
            type = OptionType.RoyalCenter,
            titleI18nKey = "royalcenter_title",
        ),
        OptionItem.Option(
            type = OptionType.DecoCenter,
            titleI18nKey = "decocenter_title",
        ),
        OptionItem.Option(
            type = OptionType.Donator,
            titleI18nKey = "settings_btn_leaderboard",
        ),
        OptionItem.Option(
            type = OptionType.WaveBee,
            titleI18nKey = "settings_btn_wavecoins",
            rightText = 0.formatInt(),
        ),
        OptionItem.Option(
            type = OptionType.Setting,
            titleI18nKey = "settings_title",
        ),
        OptionItem.Option(
            type = OptionType.LiveRecord,
            titleI18nKey = "settings_btn_liverecord",
        ),
        OptionItem.Option(
            type = OptionType.Collections,
            titleI18nKey = "collect_btn_entrance",
        ),
        OptionItem.Option(
            type = OptionType.Subscribing,
            titleI18nKey = "dj_subscription_mine",
        ),
        OptionItem.Option(
            type = OptionType.DailyCheckIn,
            titleI18nKey = "settings_btn_dailychallenge",
        ),
    )

    /**
     * Lazy because LayoutInflater.from(context) needs the fragment to be attached. It is first
     * touched in setupList or insertOption, both of which run after the view is created.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf<ItemBuilder<*>>(
                OptionAdapterDelegate(
                    onItemClick = { optionType ->
                        when (optionType) {
                            // Each branch opens a screen with the current context. Option types
                            // without a branch fall to the empty else and do nothing.
                            OptionType.Setting -> startActivity(
                                SettingActivity.createIntent(requireContext())
                            )
                            OptionType.WaveBee -> {
                                openWaveBeePurchase()
                            }
                            OptionType.Gem -> {
                                startActivity(
                                    CashOutContainerActivity
                                        .createIntent(requireActivity())
                                )
                            }
                            OptionType.Donator -> {
                                startActivity(
                                    Intent(requireContext(), MyDonatorActivity::class.java)
                                )
                            }
                            OptionType.LiveRecord -> {
                                startActivity(
                                    Intent(requireContext(), MyLiveRecordContainerActivity::class.java)
                                )
                            }
                            OptionType.RoyalCenter -> {
                                startActivity(
                                    RoyalCenterActivity.createIntent(requireContext())
                                )
                            }
                            OptionType.DecoCenter -> {
                                startActivity(
                                    DecoCenterActivity.createIntent(requireContext())
                                )
                            }
                            OptionType.Subscribing -> {
                                // Nothing opens when there is no current user or the user has no
                                // id.
                                userRepository.currentUser?.id?.let { userId ->
                                    val intent = SubscribeListActivity.createIntent(
                                        context = requireContext(),
                                        userId = userId,
                                        type = SubscriptionDirectionType.Subscribing,
                                        isSubscribe = true,
                                    )
                                    startActivity(intent)
                                }
                            }
                            OptionType.DailyCheckIn -> {
                                DailyMissionActivity.start(requireContext(), EntrySource.FromProfile, TabData.CheckIn)
                            }
                            OptionType.DiamondMission -> {
                                // Uses the latest loaded mission. A tap before the first load
                                // completes does nothing.
                                profileViewModel.diamondMission.value?.let { mission ->
                                    startActivity(
                                        DiamondMissionExchangeActivity.createIntent(requireContext(), mission)
                                    )
                                }
                            }
                            OptionType.BagMission -> {
                                BagMissionListActivity.start(requireContext())
                            }
                            OptionType.Collections -> {
                                // The analytics event is logged only when a user exists, right
                                // after the collection screen is started.
                                userRepository.currentUser?.let { user ->
                                    CollectionGiftActivity.start(requireContext(), user.id)
                                    walletRepository.logAnalyticEvent(ProfileDetailEvent)
                                }
                            }
                            else -> {}
                        }
                    },
                )
            ),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewCreated later casts requireBinding() to MyFragmentBinding, so the binding
        // registered here must be of that type.
        return MyFragmentBinding.inflate(inflater, container, false).run {
            setViewBinding(this)
            root
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. The diamondMission observer then replaces the DiamondMission
        // row with the new count.
        profileViewModel.loadDiamondMission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = requireBinding() as MyFragmentBinding
        // The value is only cached here; it is read when a purchase succeeds.
        profileViewModel.vipConfig.observe(viewLifecycleOwner) {
            vipConfig = it
        }

        // Replaces the WaveBee row. For example, the initial "0" becomes the balance's point value
        // formatted by formatInt.
        profileViewModel.balance.observe(viewLifecycleOwner) {
            insertOption(
                OptionItem.Option(
                    type = OptionType.WaveBee,
                    titleI18nKey = "settings_btn_wavecoins",
                    rightText = it.point.formatInt(),
                )
            )
        }

        // A Gem row is added only when there is a current user whose streamer region is neither
        // null nor TH, and the level is above 0. For example, region TH with level 3 adds nothing.
        // Nothing here removes a Gem row that was added earlier.
        profileViewModel.levelGem.observe(viewLifecycleOwner) { (level, gem) ->
            val user = getUserModel().currentUser ?: return@observe
            when (user.streamerRegion) {
                null -> {}
                UserDto.StreamerRegion.TH -> {}
                else -> {
                    if (level > 0) {
                        insertOption(
                            OptionItem.Option(
                                type = OptionType.Gem,
                                titleI18nKey = "settings_btn_gems",
                                rightText = gem.formatLong(),
                            )
                        )
                    }
                }
            }
        }

        profileViewModel.diamondMission.observe(viewLifecycleOwner) {
            // A disabled config returns early, which leaves any DiamondMission row inserted
            // earlier in place.
            if (!it.config.enable) return@observe

            insertOption(
                OptionItem.Option(
                    type = OptionType.DiamondMission,
                    titleI18nKey = "diamond_mission_featurename",
                    rightText = it.diamondCount.formatInt(),
                )
            )
        }

        profileViewModel.bagMissionEnabled.observe(viewLifecycleOwner) {
            // false inserts nothing and does not remove a BagMission row that was added before.
            if (it) {
                insertOption(
                    OptionItem.Option(
                        type = OptionType.BagMission,
                        titleI18nKey = "baggage_list_title",
                    )
                )
            }
        }

        // The observers above are registered before the list is set up. Their callbacks arrive
        // once the view lifecycle reaches started, so setItems runs first and insertOption only
        // replaces rows afterwards.
        vb.setupList()
    }

    // Replaces any option of the same type and keeps the list ordered by type index.
    private fun insertOption(option: OptionItem.Option) {
        // Drops the old row of this type so each type appears at most once. For example, a new
        // WaveBee row removes the one showing 0.
        menuOptions.removeIf { it.type == option.type }
        menuOptions.add(option)
        // The new row is appended at the end, so sorting by type index moves it back to its fixed
        // position among the others.
        menuOptions.sortBy { it.type.index }
        adapter.updateItems(menuOptions, false)
    }

    private fun openWaveBeePurchase() {
        // Throws ClassCastException if the host activity is not a WaveBaseActivity.
        val activity = requireActivity() as WaveBaseActivity
        PurchaseWaveBeeDialog.purchase(activity, parentFragmentManager)
            .subscribeBy(
                onNext = { res ->
                    if (res.error == null) {
                        // Runs only for results with no error. Errors emitted by the stream reach
                        // the empty onError, so no toast appears.
                        showToast(
                            ToastEvent.ActionType.DialogParams(
                                R.drawable.toast_purchase,
                                requireContext().getLocalizedString("points_toast_purchase_done")
                            )
                        )
                        // Skipped when no VIP config has been observed yet.
                        vipConfig?.also {
                            showVipDialogIfNeeded(it, preferenceStorage)
                        }
                    }
                },
                onError = {}
            )
            .addTo(disposables)
    }

    private fun MyFragmentBinding.setupList() {
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = true
        // Shows the starting rows in their declared order. Sorting happens only on the first
        // insertOption.
        adapter.setItems(menuOptions, false)
    }
}
