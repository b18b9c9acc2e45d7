/*
 * Shows a full-screen profile dialog for one user. It is configured only through the argument
 * bundle that newInstance builds and the private Bundle readers decode. onViewCreated wires the
 * views, the admin menu button and the observers in that order. From then on the observers rebind
 * the header, the buttons, the group-call controls and the option list each time the profile view
 * model emits user, audience, seat or follow data. Clicks are routed by ProfileRole to the
 * activity-scoped view model that owns the surrounding screen, and many actions dismiss the dialog
 * afterwards. Rx subscriptions go into disposables, while LiveData observers are bound to
 * viewLifecycleOwner.
 */
package admin.ui

import liveroom.admin.option.AdminOptionDialog
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowUserActionEvents
import app.analytics2.FollowUserEventFrom
import app.analytics2.FollowUserImpressionEvents
import app.analytics2.LiveAdminActionEvent
import app.analytics2.ModerationAction
import app.analytics2.ProfileDialogActionEvent
import app.analytics2.ProfileDialogPosition1Event
import app.analytics2.ProfileDialogPosition2Event
import app.analytics2.ProfileDialogPosition3Event
import app.analytics2.ProfileDialogPosition5Event
import app.analytics2.ProfileDialogPosition7Event
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.dto.PhotoDtoBase
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.live.admin.AudienceInfo
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.live.admin.liveroom.option.AdminOptionItem
import com.privolor.waveradio.live.admin.liveroom.option.Option
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import com.privolor.waveradio.message.chatroom.ChatRoomViewModel
import com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.subscribe.SubscribeListActivity
import app.ui.binding.PlayerScreenBinding
import app.display.DisplayUtil
import glide.GlideApp
import app.chat.BagItemAction as GroupCallMicStatusDto
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.live.FollowViewModel
import livestate.LiveStateViewModel
import localization.LocaleManager
import logging.Logger
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import app.report.UserModerationMenu
import notify.personal.ui.PersonalNotificationSettingFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.profile2.PhotoActionListener
import app.profile2.PhotoAdapter
import ping.PingViewModel
import app.api.ApiAction
import app.analytics2.AnalyticEvent
import toast.ToastEvent
import com.jakewharton.rxbinding4.view.clicks
import app.util.combineLatest
import util.dismissFragmentByTag
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.getUserModel
import app.util.loadAvatar
import app.util.setFollowButtonState

class ProfileFragment : BaseDialogFragment(), ImageViewerLauncher,
    PhotoActionListener {

    override var viewer: ImageViewer? = null

    /**
     * Both dimensions are ViewGroup.LayoutParams.MATCH_PARENT.
     */
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Filled by the user-data observer in observeViewModel and null before its first emission.
     * isAdminUser and isMessageBanned read it, so both return false until then.
     */
    private var audienceInfo: AudienceInfo? = null
    private val exceptionParser: DomainExceptionParser by inject()

    /**
     * These lazy values read the argument bundle once, on first use. The bundle must therefore be
     * set before the fragment is used, which newInstance does.
     */
    private val viewState: ProfileRole by lazy {
        requireArguments().readViewState()
    }

    private val liveId: String by lazy {
        requireArguments().readLiveId()
    }

    private val streamerId: String by lazy {
        requireArguments().readStreamerId()
    }

    /**
     * The parameter lambda reads groupCallSeat when the view model is first created. onViewCreated
     * assigns that field before its first viewModel access, so the seat from the arguments is the
     * one passed in.
     */
    private val viewModel: UserProfileViewModel by viewModel {
        parametersOf(requireArguments().readUserId(), groupCallSeat, viewState, liveId)
    }

    private val showGift: Boolean by lazy {
        requireArguments().readShowGift()
    }

    private val pingRepository: PingViewModel by activityViewModel()

    private val analyticsTracker: FirebaseEventLogger by inject()

    /**
     * Despite its name, this FollowViewModel handles follow requests, user updates from the
     * notification sheet, and the UI state shown in onBlockEvent.
     */
    private val blockRepository: FollowViewModel by activityViewModel()

    internal val chatStateStore: LiveStateViewModel by activityViewModel()

    private val pushStreamViewModel: PushStreamViewModel by activityViewModel()

    private val chatRoomViewModel: ChatRoomViewModel by activityViewModel()

    private val groupChatViewModel: CircleRoomViewModel by activityViewModel()

    /**
     * Recomputed by setAdminOptions on every user-data emission. It stays empty until the first
     * emission, so the options sheet opened before then gets no items.
     */
    private var adminOptions = listOf<AdminOptionItem>()

    internal val clipboardManager by lazy {
        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The notification settings sheet sends the changed UserDto back under this request key.
        // The updated user is pushed to blockRepository, and any sheet still shown under the
        // "PersonalNotify" tag is dismissed.
        setFragmentResultListener("bundle_request_key_user") { _, bundle ->
            bundle.getParcelableCompat("bundle_user", UserDto::class.java)?.let { userDto ->
                blockRepository.updateUser(userDto)
                dismissPersonalNotify()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stores the inflated binding in the base class's binding field. Other methods cast that
        // field back to PlayerScreenBinding.
        return PlayerScreenBinding.inflate(inflater, container, false).run {
            binding = this
            root
        }
    }

    override fun onDestroyView() {
        (binding as PlayerScreenBinding).photoRecycler.adapter = null
        releaseViewer()
        super.onDestroyView()
    }

    /**
     * Assigned in onViewCreated before setupViews reads it. The item decoration and onPhotoClick
     * rely on it already existing.
     */
    internal lateinit var photoGridAdapter: PhotoAdapter

    /**
     * The most recent follow state from observeFollowState for the displayed user. When it is
     * non-null, onFollowClick uses it in place of the possibly older user.followState. It is null
     * until the first matching emission.
     */
    private var followState: UserDto.FollowState? = null

    private var groupCallSeat: GroupCallSeat? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This line must run before setupViews. bindGroupCallControls calls viewModel, whose
        // creation reads groupCallSeat.
        groupCallSeat = requireArguments().readGroupCallSeat()
        photoGridAdapter = PhotoAdapter(this, R.layout.item_photo_grid)
        (binding as PlayerScreenBinding).run {
            setupViews(this)
            bindAdminMenu(this)
            observeViewModel(this)
        }
    }

    private fun setupViews(b: PlayerScreenBinding) {
        bindGroupCallControls(b, groupCallSeat)
        initViewer(requireContext())
        b.photoRecycler.adapter = photoGridAdapter
        b.photoRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Only the two ends of the strip get extra space. Middle items keep the zero offsets the
        // Rect arrives with.
        b.photoRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                // 計算總項目數
                val itemCount = photoGridAdapter.itemCount

                // 如果是第一個項目，添加左邊距
                if (itemPosition == 0) {
                    // With five photos, position 0 gets 10dp on its left and position 4 gets 10dp
                    // on its right. With a single photo only the first branch matches, so it gets
                    // the left margin but no right margin.
                    outRect.left = DisplayUtil.dpToPx(10)
                    outRect.right = DisplayUtil.dpToPx(0)
                }
                // 如果是最後一個項目，添加右邊距
                else if (itemPosition == itemCount - 1) {
                    outRect.left = DisplayUtil.dpToPx(0)
                    outRect.right = DisplayUtil.dpToPx(10)
                }
            }
        })

        b.photoRecycler.overScrollMode = View.OVER_SCROLL_NEVER

        b.avatarImageView.clicks().subscribe {
            onAvatarPhotoClick()
        }.addTo(disposables)

        // Logged once per view creation, not per click.
        analyticsTracker.emit(ProfileDialogPosition7Event("1"))

        b.closeLayout.clicks().subscribe {
            onCloseClick()
        }.addTo(disposables)

        b.followButton.clicks().subscribe {
            onFollowClick()
        }.addTo(disposables)

        b.giftBtn.clicks().subscribe {
            onGiftButtonClick()
        }.addTo(disposables)
        // Defaults to visible when the caller did not pass showMention.
        b.mentionButton.isVisible = requireArguments().readShowMention()
        b.mentionButton.clicks().subscribe {
            onMentionClick()
        }.addTo(disposables)
        // Each options tap opens the admin sheet, and every chosen item is mapped to an
        // Observable. Branches that return Observable.just(Unit) reach onNext, which dismisses
        // this dialog. Branches that return Observable.never keep it open, because their follow-up
        // is a toast or a confirmation dialog.
        b.optionsButton.clicks()
            .flatMap {
                showAdminOptionsSheetRx()
            }
            .flatMap { item ->
                when (val option = item.option) {
                    is Option.SetupAdmin -> {
                        // The branch depends on audienceInfo as it was when the sheet was built.
                        // The labels from getAdminOptionsList were derived from the same flags.
                        if (isAdminUser()) {
                            viewModel.followUser()
                            Observable.just(Unit)
                        } else {
                            // setAdmin's Single is turned into a single Unit emission, so a
                            // successful call dismisses the dialog. A failure goes to onError,
                            // which shows the error toast and dismisses.
                            viewModel.setAdmin()
                                .flatMap { result -> Single.just(result) }
                                .flatMapObservable { Observable.just(Unit) }
                        }
                    }

                    is Option.BanMessage -> {
                        if (isMessageBanned()) {
                            viewModel.removeLiveUser()
                        } else {
                            analyticsTracker.emit(LiveAdminActionEvent(ModerationAction.Mute))
                            viewModel.stopLive()
                        }
                        Observable.just(Unit)
                    }

                    is Option.KickOut -> {
                        analyticsTracker.emit(LiveAdminActionEvent(ModerationAction.Kick))
                        viewModel.subscribeLiveRoom()
                        Observable.just(Unit)
                    }

                    is Option.Report, is Option.ReportContent -> {
                        // The toast is shown before the report call is made, and it does not
                        // depend on the result.
                        showToast(
                            ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_reported"))
                        )
                        when (viewState) {
                            ProfileRole.STREAMER -> viewModel.reportUser()
                            ProfileRole.VIEWER -> {
                                // A viewer reporting the streamer sends a live report. Reporting
                                // anyone else in the room sends a user report.
                                if (requireArguments().readUserId() == streamerId) {
                                    viewModel.reportLive()
                                } else {
                                    viewModel.reportUser()
                                }
                            }

                            ProfileRole.PLANET -> viewModel.reportUser()
                            // Group chat and circle reports include the chat room id from the
                            // arguments. That id is an empty string when newInstance got none.
                            ProfileRole.GROUP_CHAT -> viewModel.report(
                                ApiAction.Report(requireArguments().readChatRoomId(), requireArguments().readUserId())
                            )

                            ProfileRole.Circle -> viewModel.report(
                                ApiAction.Report(requireArguments().readChatRoomId(), requireArguments().readUserId())
                            )

                            else -> {}
                        }
                        // Observable.never keeps the dialog open after reporting.
                        Observable.never<Unit>()
                    }

                    is Option.Block -> {
                        // role 1 is an official account, which cannot be blocked
                        if (viewModel.getUserData().value?.user?.role == 1) {
                            showToast(
                                ToastEvent.ActionType.ToastMessage(
                                    LocaleManager.getString(requireContext(), "toast_cantblockofficialaccount")
                                )
                            )
                        } else {
                            // Blocking only happens after the user confirms; onBlockConfirmed
                            // handles the rest.
                            showBlockDialog()
                        }
                        Observable.never<Unit>()
                    }

                    else -> Observable.never<Unit>()
                }
            }
            .subscribeBy(
                onError = {
                    showToast(
                        ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_errortryagain"))
                    )
                    dismiss()
                },
                onNext = {
                    Logger.d("option flow end onNext")
                    dismiss()
                }
            )
            .addTo(disposables)
        // The close icon does not close the dialog. It goes through onReviewBadgeClick, which
        // opens the collection gift screen for this user.
        b.closeButton.setOnClickListener {
            onReviewBadgeClick()
        }
    }

    /**
     * Called with the seat from the arguments at setup, and again whenever either seat observer
     * emits. The listeners are replaced on each call, so they always capture the latest seat and
     * mute state.
     */
    private fun bindGroupCallControls(
        b: PlayerScreenBinding,
        updatedSeat: GroupCallSeat?
    ) {
        // Controls appear only when a seat is known and the current user is the group-call host.
        // In every other case the layout is hidden.
        if (updatedSeat != null && viewModel.isGroupCallHost()) {
            b.groupCallControlLayout.visibility = View.VISIBLE
            // Muted by the user or by the DJ both count as muted. So the button offers to turn the
            // mic on, and any other mic status offers to turn it off.
            val isMuted = updatedSeat.micStatus == GroupCallMicStatusDto.MUTE_BY_USER
                    || updatedSeat.micStatus == GroupCallMicStatusDto.MUTE_BY_DJ
            val micToggleLabelKey = if (isMuted) {
                "multiplemic_djactionsheet_btn_turnonmic"
            } else {
                "multiplemic_djactionsheet_btn_turnoffmic"
            }
            b.micToggle.text = requireContext().getLocalizedString(micToggleLabelKey)
            b.micToggle.setOnClickListener {
                onMicToggleClick(updatedSeat, isMuted, it)
            }
            b.removeSeatButton.setOnClickListener {
                onRemoveSeatClick(it)
            }
        } else {
            b.groupCallControlLayout.visibility = View.GONE
        }
    }

    private fun bindAdminMenu(b: PlayerScreenBinding) {
        // This uses the signed-in user's global admin flag, not the live-room admin flag held in
        // audienceInfo.
        val userModel = getUserModel().currentUser
        if (userModel?.isAdmin == true) {
            b.adminMenuButton.visibility = View.VISIBLE
            b.adminMenuButton.clicks().subscribe {
                onAdminMenuClick(it)
            }.addTo(disposables)
        } else {
            b.adminMenuButton.visibility = View.GONE
        }
    }

    private var enabled: Boolean = false

    fun isDraggable(): Boolean = enabled

    /**
     * Called on every user-data emission, so the action event below is logged each time the
     * profile data changes.
     */
    private fun bindUserInfo(b: PlayerScreenBinding, user: UserDto) {
        analyticsTracker.emit(ProfileDialogActionEvent("1"))
        b.avatarImageView.loadAvatar(user.avatarUrlMedium())
        user.profilePanelFrameImageUrl?.let {
            GlideApp.with(requireContext()).asBitmap().load(it).into(b.coverImage)
        }
        b.titleText.text = user.name
        // An empty description is collapsed with a tiny text size and zero bottom padding, not
        // hidden. The view stays in the layout and its text is not changed here.
        if (user.description.isEmpty()) {
            b.descriptionTextView.textSize = 0.1f
            b.descriptionTextView.setPadding(
                b.descriptionTextView.paddingLeft,
                b.descriptionTextView.paddingTop,
                b.descriptionTextView.paddingRight,
                0
            )
        } else {
            b.descriptionTextView.text = user.description
            // The size is in sp, as with TextView.setTextSize(float). The 12dp bottom padding
            // restores the spacing that the empty case removed.
            b.descriptionTextView.textSize = 14f
            b.descriptionTextView.isVisible = true
            b.descriptionTextView.setPadding(
                b.descriptionTextView.paddingLeft,
                b.descriptionTextView.paddingTop,
                b.descriptionTextView.paddingRight,
                DisplayUtil.dpToPx(12)
            )
        }
    }

    /**
     * The negative button has no listener, so cancelling only closes the alert and leaves the
     * profile open.
     */
    private fun showBlockDialog() {
        val builder = AlertDialog.Builder(requireContext()).apply {
            setMessage(requireContext().getLocalizedString("popup_block_title"))
            setPositiveButton(requireContext().getLocalizedString("btn_ok")) { dialog, which ->
                onBlockConfirmed(dialog, which)
            }
            setNegativeButton(
                requireContext().getLocalizedString("btn_cancel"),
                null
            )
        }
        builder.show()
    }

    private fun onBlockConfirmed(dialog: DialogInterface, which: Int) {
        // The block request's subscription is tied to disposables. The success toast and the
        // dismiss follow at once, without waiting for the request to finish.
        disposables.add(viewModel.blockUser().subscribe())
        showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_blocked")))
        dismiss()
    }

    /**
     * The disabling passes change isEnabled on the given items in place. The list comes fresh from
     * getAdminOptionsList on each call, so earlier changes do not carry over. Only items still
     * enabled at the end are returned.
     */
    private fun setAdminOptions(
        userDto: UserDto,
        adminOptionsList: List<AdminOptionItem>
    ): List<AdminOptionItem> {
        // When the current user has already blocked this user, Report, ReportContent and Block are
        // removed in every role.
        if (userDto.isBlockByMe()) {
            adminOptionsList.filter {
                it.option is Option.Report || it.option is Option.Block || it.option is Option.ReportContent
            }.forEach {
                it.option.isEnabled = false
            }
        }
        when (viewState) {
            ProfileRole.GROUP_CHAT,
            ProfileRole.Circle,
            ProfileRole.VIEWER,
            ProfileRole.PLANET -> {
                // Example, admin viewer opening the streamer's profile: SetupAdmin is disabled
                // here, and BanMessage and KickOut below. That leaves Report, ReportContent and
                // Block, and none at all if the streamer is also blocked by me.
                if (requireArguments().readShowAdminOption() && requireArguments().readIsAdmin()) {
                    adminOptionsList.filter {
                        it.option is Option.SetupAdmin
                    }.forEach {
                        it.option.isEnabled = false
                    }
                    if (requireArguments().readUserId() == streamerId) {
                        adminOptionsList.filter {
                            it.option is Option.BanMessage || it.option is Option.KickOut
                        }.forEach {
                            it.option.isEnabled = false
                        }
                    }
                } else {
                    // Without both admin flags, only Report, ReportContent and Block can survive.
                    adminOptionsList.filterNot {
                        it.option is Option.Report || it.option is Option.Block || it.option is Option.ReportContent
                    }.forEach {
                        it.option.isEnabled = false
                    }
                }
            }

            ProfileRole.STREAMER -> {
                // A streamer with showAdminOption keeps all six items, apart from the
                // blocked-by-me removals above.
                if (!requireArguments().readShowAdminOption()) {
                    adminOptionsList.filterNot {
                        it.option is Option.Report || it.option is Option.Block || it.option is Option.ReportContent
                    }.forEach {
                        it.option.isEnabled = false
                    }
                }
            }

            else -> {}
        }
        return adminOptionsList.filter { it.option.isEnabled }
    }

    private fun dismissLiveRoomAdmin() {
        // Uses the child fragment manager, which is the same manager that showAdminOptionsSheetRx
        // shows the option sheet in.
        childFragmentManager.dismissFragmentByTag("LiveRoomAdmin")
    }

    private fun dismissPersonalNotify() {
        // Uses the parent fragment manager, which is where onFollowClick shows the notification
        // settings sheet.
        parentFragmentManager.dismissFragmentByTag("PersonalNotify")
    }

    private fun isAdminUser(): Boolean {
        // Both flags are false while audienceInfo is null, so before the first audience emission
        // the labels read as the enable and mute choices.
        return audienceInfo?.isLiveRoomAdmin == true
    }

    private fun isMessageBanned(): Boolean {
        return audienceInfo?.isBanMessage == true
    }

    private fun showPhotoViewer(uris: List<Uri>, index: Int) {
        // index is a position within uris; onPhotoClick computes it from the same filtered list.
        launchImageViewer(uris, requireArguments().readUserId(), index)
    }

    private fun observeViewModel(b: PlayerScreenBinding) {
        // The host also follows the live group-call state and finds this user's seat by user id.
        // When the user has no seat, the controls are left as they were.
        if (viewModel.isGroupCallHost()) {
            pushStreamViewModel.groupCallLive().observe(viewLifecycleOwner) { live ->
                val seat = live.groupCall?.seats?.firstOrNull {
                    it.user?.id == requireArguments().readUserId()
                }
                if (seat != null) {
                    bindGroupCallControls(b, seat)
                }
            }
        }
        // Each emission rebinds the controls. A null seat hides them.
        viewModel.groupCallSeats.observe(viewLifecycleOwner) {
            bindGroupCallControls(b, it)
        }
        combineLatest(
            viewModel.getAudienceInfo(),
            viewModel.getUserData()
        ) { a, c -> a to c }
            .observe(viewLifecycleOwner) { pair ->
                val audienceInfo = pair.first
                // Nothing is bound until user data exists. A null audience value only clears the
                // stored audienceInfo.
                pair.second?.let {
                    val user = it.user
                    // Viewing one's own profile hides the follow, message, gift and options
                    // buttons.
                    val isSelf = it.me.id == user.id
                    bindUserInfo(b, user)
                    bindFollowButton(b, isSelf, user)
                    bindMessageButton(b, isSelf, user)
                    bindAvatar(b, user)
                    bindGiftButton(b, isSelf)
                    // Role 1 users, the official accounts named in the Block branch, never show
                    // the subscribe-days button.
                    if (user.role != 1) {
                        bindSubscribeDays(b, isSelf, user)
                    }
                    // This must happen before the next line. getAdminOptionsList reads
                    // audienceInfo to choose the SetupAdmin and BanMessage labels.
                    this.audienceInfo = audienceInfo?.audienceInfo
                    b.optionsButton.isVisible = !isSelf
                    adminOptions = setAdminOptions(user, getAdminOptionsList())
                    // Logged on every emission where the profile belongs to the streamer and is
                    // not followed, so it can repeat as data refreshes.
                    if (user.id == streamerId && !user.isFollowing()) {
                        analyticsTracker.emit(
                            FollowUserImpressionEvents(
                                followUserEventFrom = FollowUserEventFrom.FromLiveRoom,
                                userId = requireArguments().readUserId(),
                            )
                        )
                    }
                }
            }
        viewModel.getPhotos().observe(viewLifecycleOwner, PhotoGridUpdater(b, this))
        // Any reported error closes the dialog.
        viewModel.getHasError().observe(viewLifecycleOwner) {
            if (it) {
                dismiss()
            }
        }
        blockRepository.uiState.observe(viewLifecycleOwner, ::onBlockEvent)
        // Follow changes are applied only if they are for the displayed user. The button is
        // rebound with the new state, and the state is stored for onFollowClick.
        viewModel.observeFollowState().subscribe { pair ->
            val userId = pair.first
            val state = pair.second
            viewModel.getUserData().value?.let {
                if (userId == it.user.id) {
                    bindFollowButton(b, it.me.id == it.user.id, it.user.modifyFollowState(state))
                    followState = state
                }
            }
        }.addTo(disposables)
    }

    private fun getAdminOptionsList(): List<AdminOptionItem> {
        // The labels mirror the current audience flags. The options flow branches on the same
        // flags when an item is picked.
        val setupAdminString = if (isAdminUser()) {
            "admin_disable"
        } else {
            "admin_enable"
        }
        val banMessageString = if (isMessageBanned()) {
            "admin_setting_mute_remove"
        } else {
            "admin_setting_mute"
        }
        return listOf(
            AdminOptionItem(
                Option.SetupAdmin(setupAdminString)
            ),
            AdminOptionItem(
                Option.BanMessage(banMessageString)
            ),
            AdminOptionItem(Option.KickOut()),
            AdminOptionItem(Option.Report()),
            AdminOptionItem(Option.ReportContent()),
            AdminOptionItem(Option.Block())
        )
    }

    /**
     * FollowSuccess shows the toast the event carries, and SignInRequired opens sign-in. Other
     * states are ignored.
     */
    private fun onBlockEvent(event: FollowViewModel.UiState) {
        when (event) {
            is FollowViewModel.UiState.FollowSuccess -> {
                showToast(event.type)
            }

            is FollowViewModel.UiState.SignInRequired -> {
                startActivity(SignInActivity.createIntent(requireContext(), 0))
            }

            else -> {}
        }
    }

    private fun bindFollowButton(b: PlayerScreenBinding, isSelf: Boolean, user: UserDto) {
        if (isSelf) {
            b.followButton.isVisible = false
        } else {
            analyticsTracker.emit(ProfileDialogPosition1Event("1"))
            b.followButton.isVisible = true
            // Only FollowState.Following passes true. Any other state shows the not-following
            // look.
            b.followButton.setFollowButtonState(
                user.followState == UserDto.FollowState.Following
            )
        }
    }

    private fun bindGiftButton(b: PlayerScreenBinding, isSelf: Boolean) {
        // The gift button needs both another user's profile and the showGift argument; showGift
        // defaults to false.
        b.giftBtn.isVisible = !isSelf && showGift
    }

    private fun bindMessageButton(b: PlayerScreenBinding, isSelf: Boolean, user: UserDto) {
        if (isSelf) {
            b.msgBtn.isVisible = false
        } else {
            b.msgBtn.isVisible = true
            analyticsTracker.emit(ProfileDialogPosition3Event("1"))
            // The listener is replaced on every bind and captures the latest user.
            b.msgBtn.setOnClickListener {
                onMessageClick(user, it)
            }
        }
    }

    private fun onMessageClick(user: UserDto, view: View) {
        analyticsTracker.emit(ProfileDialogPosition3Event("2"))
        // The returned stream is subscribed here and tied to disposables. The dialog stays open.
        ChatRoomActivity.startChatRoomWithUser(requireActivity(), user)
            .subscribe()
            .addTo(disposables)
    }

    private fun bindAvatar(b: PlayerScreenBinding, user: UserDto) {
        b.avatarFrame.run {
            analyticsTracker.emit(ProfileDialogPosition5Event("1"))
            isVisible = true
            setOnClickListener {
                onAvatarClick(user, it)
            }
        }
    }

    /**
     * The FromLiveRoom source is attached only when the profile belongs to the streamer.
     */
    private fun onAvatarClick(user: UserDto, view: View) {
        analyticsTracker.emit(ProfileDialogPosition5Event("2"))
        val eventFrom: FollowUserEventFrom? =
            if (user.id == streamerId) FollowUserEventFrom.FromLiveRoom else null

        // Viewers open the playlist for a result, and the dialog closes once it emits. Other roles
        // start the playlist directly and leave the dialog open.
        if (viewState == ProfileRole.VIEWER) {
            PlaylistActivity.openForResult(requireActivity(), user, eventFrom)
                .subscribeBy(onNext = { dismiss() })
                .addTo(disposables)
        } else {
            PlaylistActivity.startWithUser(requireActivity(), user, eventFlow = eventFrom)
        }
    }

    private fun bindSubscribeDays(b: PlayerScreenBinding, isSelf: Boolean, user: UserDto) {
        // The button appears only when subscribingDays is non-null. A null value leaves it as the
        // layout set it.
        user.subscribingDays?.toInt()?.let { days ->
            b.subscribeDaysButton.run {
                isVisible = true
                setOnClickListener {
                    onSubscribeDaysClick(user, isSelf, days, it)
                }
            }
        }
    }

    private fun onSubscribeDaysClick(
        user: UserDto,
        isSelf: Boolean,
        days: Int,
        view: View
    ) {
        // The last flag is true for one's own profile or any count of zero or more. Example: days
        // = 0 gives true, while days = -1 on another user's profile gives false.
        startActivity(
            SubscribeListActivity.createIntent(
                requireContext(),
                user.id,
                SubscriptionDirectionType.SubscribedBy,
                isSelf || days >= 0
            )
        )
    }

    private fun onMicToggleClick(
        seat: GroupCallSeat,
        isMuted: Boolean,
        view: View
    ) {
        // A user who muted their own mic cannot be unmuted by the host; only a toast is shown.
        if (seat.micStatus == GroupCallMicStatusDto.MUTE_BY_USER) {
            showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("multiplemic_toast_usersetmicoff")))
        } else {
            // Passes the inverse of the current state. A seat muted by the DJ sends false, and an
            // unmuted seat sends true.
            pushStreamViewModel.setMicMuted(requireArguments().readUserId(), !isMuted)
            dismiss()
        }
    }

    private fun onRemoveSeatClick(view: View) {
        // Removes the seat of the user shown in this profile, then closes the dialog.
        pushStreamViewModel.removeSeat(requireArguments().readUserId())
        dismiss()
    }

    override fun onReviewBadgeClick() {
        CollectionGiftActivity.start(requireContext(), requireArguments().readUserId())
        analyticsTracker.emit(ProfileDialogPosition2Event("2"))
    }

    private fun onAvatarPhotoClick() {
        analyticsTracker.emit(ProfileDialogActionEvent("2"))
        viewModel.getUserData().value?.user?.let {
            // Returns without opening the viewer when no medium avatar URL exists.
            val uri = it.avatarUrlMedium() ?: return
            launchImageViewer(listOf(uri), requireArguments().readUserId())
        }
    }

    /**
     * The close event's impression is logged in setupViews, and this logs the click.
     */
    private fun onCloseClick() {
        analyticsTracker.emit(ProfileDialogPosition7Event("2"))
        dismiss()
    }

    private fun onFollowClick() {
        viewModel.getUserData().value?.let {
            val user = it.user
            // The stored followState wins over the user's own field, so a follow done in this
            // dialog is seen before the user data refreshes.
            when (followState ?: user.followState) {
                UserDto.FollowState.None -> {
                    analyticsTracker.emit(ProfileDialogPosition1Event("2"))
                    // Only the None state sends a follow request. Every other state opens the
                    // notification settings sheet.
                    blockRepository.follow(user, null, true)
                    if (requireArguments().readUserId() == streamerId) {
                        analyticsTracker.emit(
                            FollowUserActionEvents(
                                followUserEventFrom = FollowUserEventFrom.FromLiveRoom,
                                userId = requireArguments().readUserId(),
                            )
                        )
                    }
                }

                else -> {
                    // Dismissing any existing sheet under the same tag first leaves at most one
                    // notification sheet shown.
                    dismissPersonalNotify()
                    PersonalNotificationSettingFragment.newInstance(user)
                        .show(parentFragmentManager, "PersonalNotify")
                }
            }
        }
    }

    private fun onGiftButtonClick() {
        // The dialog is dismissed before routing, for every role.
        dismiss()
        when (viewState) {
            ProfileRole.GROUP_CHAT -> {
                // Group chat and circle pass the chat message from the arguments. That message is
                // null when newInstance got none.
                chatRoomViewModel.showGift(requireArguments().readChatMessageDto())
            }

            ProfileRole.Circle -> {
                groupChatViewModel.showGift(requireArguments().readChatMessageDto())
            }

            else -> {
                // Every other role opens the live gift panel for the displayed user, and does
                // nothing when no user data has loaded.
                viewModel.getUserData().value?.user?.let {
                    chatStateStore.showGiftPanel(it)
                }
            }
        }
    }

    private fun onMentionClick() {
        dismiss()
        viewModel.getUserData().value?.user?.let {
            // PLANET and any other roles not listed only dismiss.
            when (viewState) {
                ProfileRole.GROUP_CHAT -> {
                    chatRoomViewModel.selectUser(it)
                }

                ProfileRole.Circle -> {
                    groupChatViewModel.setCurrentUser(it)
                }

                ProfileRole.STREAMER -> {
                    pushStreamViewModel.mention(it)
                }

                ProfileRole.VIEWER -> {
                    chatStateStore.mention(it)
                }

                else -> {}
            }
        }
    }

    /**
     * The click value is ignored; the menu is built from the latest user data.
     */
    private fun onAdminMenuClick(unit: Any?) {
        showUserProfile()
    }

    private fun showUserProfile() {
        // Does nothing until user data exists. The chosen menu item goes to a UserActionHandler
        // built with the user and this fragment.
        viewModel.getUserData().value?.user?.let { dto ->
            UserModerationMenu.showUserMenu(requireContext(), dto, onItemClicked = {
                UserActionHandler(dto, this).invoke(it)
            })
                .subscribe()
                .addTo(disposables)
        }
    }

    private fun showAdminOptionsSheetRx(): Observable<AdminOptionItem> {
        // Clears any "LiveRoomAdmin" child dialog first, then shows the sheet with the options
        // computed at the last user-data emission.
        dismissLiveRoomAdmin()
        return AdminOptionDialog.create(adminOptions)
            .showAndObserve(childFragmentManager)
    }

    fun onImageViewerOpened() {}

    fun onImageViewerClosed() {}

    override fun onPhotoClick(
        photo: PhotoDtoBase.PhotoDto,
        fullList: List<PhotoDtoBase>
    ) {
        // startIndex is a position in the uris list. If the photo is absent, the viewer opens on that
        // photo alone at index 0.
        val shown = fullList.filterIsInstance<PhotoDtoBase.PhotoDto>().filter { it.imageInfo.highOrDefault() != null }
        // Example: fullList [A without an image, B, C], tapping C. shown is [B, C] and startIndex
        // is 1. Because shown kept only photos with a non-null URI, uris is [B's, C's], aligned
        // with shown.
        val startIndex = shown.indexOf(photo)
        val uris = shown.mapNotNull { it.imageInfo.highOrDefault() }
        if (startIndex >= 0) {
            showPhotoViewer(uris, startIndex)
        } else {
            showPhotoViewer(listOfNotNull(photo.imageInfo.highOrDefault()), 0)
        }
    }

    companion object {
        private const val BUNDLE_KEY_USER_ID = "bundle_key_user_id"
        private const val BUNDLE_KEY_VIEW_STATE = "bundle_key_view_state"
        private const val BUNDLE_KEY_LIVE_ID = "bundle_key_live_id"
        private const val BUNDLE_KEY_STREAMER_ID = "bundle_key_streamer_id"
        private const val BUNDLE_KEY_GROUP_CALL = "bundle_key_group_call"
        private const val BUNDLE_KEY_IS_ADMIN = "bundle_key_is_admin"
        private const val BUNDLE_KEY_SHOW_ADMIN_OPTION = "bundle_key_show_admin_option"
        private const val BUNDLE_KEY_CHAT_ROOM_ID = "bundle_key_chat_room_id"
        private const val BUNDLE_KEY_CHAT_MESSAGE_DTO = "bundle_key_chat_message_dto"
        private const val BUNDLE_KEY_SHOW_GIFT = "bundle_key_show_gift"
        private const val BUNDLE_KEY_SHOW_MENTION = "bundle_key_show_mention"

        /**
         * These readers decode the keys that newInstance writes. The defaults are an empty string
         * for the string ids, false for the admin flags and showGift, and true for showMention.
         */
        private fun Bundle.readChatMessageDto() = getParcelable<ChatMessageDto>(BUNDLE_KEY_CHAT_MESSAGE_DTO)
        private fun Bundle.readChatRoomId(): String = getString(BUNDLE_KEY_CHAT_ROOM_ID, "")
        private fun Bundle.readGroupCallSeat() = getParcelable<GroupCallSeat>(BUNDLE_KEY_GROUP_CALL)
        private fun Bundle.readIsAdmin() = getBoolean(BUNDLE_KEY_IS_ADMIN, false)
        private fun Bundle.readLiveId(): String = getString(BUNDLE_KEY_LIVE_ID, "")
        private fun Bundle.readShowAdminOption() = getBoolean(BUNDLE_KEY_SHOW_ADMIN_OPTION, false)
        private fun Bundle.readShowGift() = getBoolean(BUNDLE_KEY_SHOW_GIFT)
        private fun Bundle.readShowMention() = getBoolean(BUNDLE_KEY_SHOW_MENTION, true)
        private fun Bundle.readStreamerId(): String = getString(BUNDLE_KEY_STREAMER_ID, "")
        /**
         * A missing user id becomes an empty string, which does not match any real user in the id
         * comparisons.
         */
        private fun Bundle.readUserId() = getString(BUNDLE_KEY_USER_ID).orEmpty()
        private fun Bundle.readViewState() = getSerializable(BUNDLE_KEY_VIEW_STATE) as ProfileRole

        /**
         * showGift and showAdminOption have no defaults and must be passed. All other values fall
         * back to the same defaults the readers use.
         */
        fun newInstance(
            userId: String,
            viewState: ProfileRole,
            showGift: Boolean,
            liveID: String = "",
            streamerId: String = "",
            groupCallSeat: GroupCallSeat? = null,
            isAdmin: Boolean = false,
            showAdminOption: Boolean,
            chatRoomId: String = "",
            chatMessageDto: ChatMessageDto? = null,
            showMention: Boolean = true
        ): ProfileFragment {
            return ProfileFragment().apply {
                arguments = bundleOf(
                    BUNDLE_KEY_SHOW_GIFT to showGift,
                    BUNDLE_KEY_USER_ID to userId,
                    BUNDLE_KEY_VIEW_STATE to viewState,
                    BUNDLE_KEY_LIVE_ID to liveID,
                    BUNDLE_KEY_STREAMER_ID to streamerId,
                    BUNDLE_KEY_GROUP_CALL to groupCallSeat,
                    BUNDLE_KEY_IS_ADMIN to isAdmin,
                    BUNDLE_KEY_SHOW_ADMIN_OPTION to showAdminOption,
                    BUNDLE_KEY_CHAT_ROOM_ID to chatRoomId,
                    BUNDLE_KEY_CHAT_MESSAGE_DTO to chatMessageDto,
                    BUNDLE_KEY_SHOW_MENTION to showMention
                )
            }
        }
    }

    /**
     * Taps on empty space do nothing here.
     */
    override fun onEmptyClick() {}
}

/**
 * Routes every emit call in this file to logAnalyticEvent.
 */
private fun FirebaseEventLogger.emit(event: AnalyticEvent) = logAnalyticEvent(event)

/**
 * These give the binding's view fields the names this fragment uses for its buttons and areas.
 * Other views, such as coverImage and titleText, are still used through their binding names.
 */
private val PlayerScreenBinding.photoRecycler get() = listView
private val PlayerScreenBinding.avatarImageView get() = avatarImage
private val PlayerScreenBinding.avatarFrame get() = contentFrame
private val PlayerScreenBinding.closeLayout get() = overlayFrame
private val PlayerScreenBinding.closeButton get() = closeIcon
private val PlayerScreenBinding.giftBtn get() = sendButton
private val PlayerScreenBinding.mentionButton get() = likeWaveButton
private val PlayerScreenBinding.msgBtn get() = statusIcon
private val PlayerScreenBinding.optionsButton get() = shareButton
private val PlayerScreenBinding.adminMenuButton get() = badgeIcon
private val PlayerScreenBinding.groupCallControlLayout get() = controlsLayout
private val PlayerScreenBinding.micToggle get() = shareWaveButton
private val PlayerScreenBinding.removeSeatButton get() = likeButton
private val PlayerScreenBinding.descriptionTextView get() = descriptionText
private val PlayerScreenBinding.subscribeDaysButton get() = subscriberText
