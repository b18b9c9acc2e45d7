package com.privolor.waveradio.live.gift.giftdialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.bindingadapters.TagUtils
import app.util.getLocalizedString
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import androidx.viewpager.widget.ViewPager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.MultiTypeAdapter
import app.util.formatInt
import com.privolor.waveradio.dto.gift.GiftTabStatus
import com.privolor.waveradio.dto.gift.GiftTabDto
import com.privolor.waveradio.util.PreferenceStorage
import android.widget.TextView
import app.purchase.PurchaseWaveBeeDialog
import app.redenvelope.showDialogAndGetResults
import com.privolor.waveradio.WaveBaseActivity
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The gift panel at the bottom of a live room, a chat or a forum post: the gift tabs, the coin
 * balance and the send button. What it shows and where a gift goes depend on the host it was made
 * for; the gift goes to [receiver].
 */
class GiftDialogWrapperFragment : BaseDialogFragment() {

    companion object {
        private const val BUNDLE_KEY_LIVE = "bundle_key_live"
        private const val BUNDLE_KEY_CHAT_ROOM = "bundle_key_chat_room"
        private const val BUNDLE_KEY_MESSAGE = "bundle_key_message"
        private const val BUNDLE_KEY_RECEIVER = "bundle_key_receiver"
        private const val BUNDLE_KEY_FORUM_POST = "bundle_key_forum_post"
        private const val BUNDLE_KEY_CIRCLE_ROOM = "bundle_key_circle_room"
        private const val BUNDLE_KEY_GIFT = "bundle_key_gift"

        /** The panel of a live room, opened on the gift of [giftId] (a wishlist card's) when one is given. */
        fun newInstance(liveDto: LiveDto, giftId: String? = null) = GiftDialogWrapperFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_LIVE to liveDto, BUNDLE_KEY_RECEIVER to liveDto.streamer, BUNDLE_KEY_GIFT to giftId)
        }

        fun newInstance(chatRoomDto: ChatRoomDto?, messageDto: ChatMessageDto?, receiver: UserDto?) =
            GiftDialogWrapperFragment().apply {
                arguments = bundleOf(BUNDLE_KEY_CHAT_ROOM to chatRoomDto, BUNDLE_KEY_MESSAGE to messageDto, BUNDLE_KEY_RECEIVER to receiver)
            }

        /** The panel of a circle's room: the gift goes through the room's chat gift call. */
        fun newInstance(circleRoomDto: CircleRoomDto, messageDto: ChatMessageDto?, receiver: UserDto?) =
            GiftDialogWrapperFragment().apply {
                arguments = bundleOf(BUNDLE_KEY_CIRCLE_ROOM to circleRoomDto, BUNDLE_KEY_MESSAGE to messageDto, BUNDLE_KEY_RECEIVER to receiver)
            }

        fun create(forumPost: ForumPost) = GiftDialogWrapperFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_FORUM_POST to forumPost, BUNDLE_KEY_RECEIVER to forumPost.author)
        }
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override val isFullScreen: Boolean = false

    val viewModel: GiftDialogViewModel by viewModel { parametersOf(dataSource()) }
    private val tabAdapter by lazy { GiftTabPagerAdapter(requireContext(), childFragmentManager) }
    var selectedGift: Gift? = null
        private set
    private var selectedTabId = ""
    private var tabs: List<GiftTabDto> = emptyList()

    /** The panel's look for its host: a live room, a forum post or a chat. */
    val style: GiftDialogStyle
        get() = when {
            getLiveDto() != null -> GiftDialogStyle.Live
            arguments?.containsKey(BUNDLE_KEY_FORUM_POST) == true -> GiftDialogStyle.Forum
            else -> GiftDialogStyle.ChatRoom
        }

    fun getLiveDto(): LiveDto? = arguments?.getParcelable(BUNDLE_KEY_LIVE)

    /** Who the gift goes to: the streamer, or in a group call the one picked among the streamer and the seated users. */
    fun getCurrentUser(): UserDto? = receiver

    private var receiver: UserDto? = null

    /** The streamer and the users seated in the live's group call, when there are any; else no choice to make. */
    private fun receivers(): List<UserDto> {
        val live = getLiveDto() ?: return emptyList()
        val seated = live.groupCall?.seats.orEmpty().mapNotNull { it.user }.filter { it.id != live.streamer.id }
        return if (seated.isEmpty()) emptyList() else listOf(live.streamer) + seated
    }

    private fun dataSource(): GiftDialogDataSource {
        val args = requireArguments()
        val live = getLiveDto()
        val forumPost = args.getParcelable<ForumPost>(BUNDLE_KEY_FORUM_POST)
        return when {
            live != null -> GiftSendUseCase(live, get(), get(), get())
            forumPost != null -> ForumGiftDataSource(forumPost, get())
            else -> GiftDialogRepository((args.getParcelable<ChatRoomDto>(BUNDLE_KEY_CHAT_ROOM)?.id
                ?: args.getParcelable<CircleRoomDto>(BUNDLE_KEY_CIRCLE_ROOM)?.id).orEmpty(), get(), get())
        }
    }

    /** Shows the panel unless it is already shown. */
    fun showIfNeeded(fragmentManager: FragmentManager) {
        if (!isAdded && fragmentManager.findFragmentByTag(TagUtils.getLogTag(this)) == null) showDialog(fragmentManager)
    }

    fun selectGift(gift: Gift, tabId: String) {
        selectedGift = gift
        selectedTabId = tabId
        viewModel.saveSelectedTabId(tabId)
        childFragmentManager.fragments.filterIsInstance<GiftTabFragment>().forEach { it.showGifts() }
    }

    fun reloadTab(tabId: String?) = viewModel.loadGiftTabs(receiver, tabId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gravity = Gravity.BOTTOM
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.gift_dialog_wrapper, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.gift_view_pager)
        val balanceText = view.findViewById<TextView>(R.id.balance_text_view)
        val rewardText = view.findViewById<TextView>(R.id.reward_coin_text_view)
        val sendButton = view.findViewById<TextView>(R.id.send_button)
        receiver = arguments?.getParcelable(BUNDLE_KEY_RECEIVER)
        bindReceivers(view.findViewById(R.id.receiver_list))
        pager.adapter = tabAdapter
        view.findViewById<TabLayout>(R.id.gift_tab_layout).setupWithViewPager(pager)
        applyStyle(view, style)
        // A discount tab turns the panel to the discount look while it is shown.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = applyStyle(view,
                if (tabAdapter.getTabStatusType(position) == GiftTabStatus.Type.Discount) GiftDialogStyle.DisCount else style)
        })
        sendButton.text = requireContext().getLocalizedString("btn_send")
        sendButton.setOnClickListener {
            val gift = selectedGift ?: return@setOnClickListener
            val to = receiver ?: return@setOnClickListener
            val liveId = getLiveDto()?.id
            // A red envelope is set up (amount, count) in its own dialog before it is sent.
            if (gift.type == Gift.Type.RedEnvelope && liveId != null) return@setOnClickListener app.redenvelope.RedEnvelopeSettingsDialog.newInstance(liveId, to.id).showDialog(childFragmentManager)
            viewModel.sendGift(gift, getLiveDto()?.id, to, selectedTabId, false)
        }
        viewModel.getBalanceText().observe(viewLifecycleOwner) { balanceText.text = it }
        // The gift coins the listener holds for the receiver (a subscriber's reward), shown when there are any.
        viewModel.getRewardCoin().observe(viewLifecycleOwner) { coins ->
            rewardText.text = coins.formatInt()
            rewardText.visibility = if (coins > 0) View.VISIBLE else View.GONE
        }
        viewModel.getSending().observe(viewLifecycleOwner) { sendButton.isEnabled = !it }
        viewModel.getToast().observe(viewLifecycleOwner) { event -> event.consume { showToast(this) } }
        viewModel.getCloseEvent().observe(viewLifecycleOwner) { event -> event.consume { dismiss() } }
        // Too few coins for the gift: the coin purchase opens, as the red envelope's settings open it.
        viewModel.getShowRecharge().observe(viewLifecycleOwner) { show ->
            if (show) PurchaseWaveBeeDialog.showDialogAndGetResults(requireActivity() as WaveBaseActivity, parentFragmentManager)
                .firstElement().onErrorComplete().subscribe().addTo(disposables)
        }
        viewModel.getSelectedTabIndex().observe(viewLifecycleOwner) { pager.currentItem = it }
        viewModel.getGiftMap().observe(viewLifecycleOwner) { selectAskedGift() }
        disposables.add(viewModel.getTabList().subscribe { tabs ->
            tabAdapter.setTabs(tabs)
            this.tabs = tabs
            selectAskedGift()
            viewModel.selectInitialTab(tabs)
        })
        disposables.add(viewModel.getSelectedTab().subscribe { tabAdapter.updateTab(it) })
        viewModel.loadGiftTabs(receiver)
    }

    /** The gift the panel was opened on is selected once, in the tab that holds it, when the tabs and the gift list are in. */
    private fun selectAskedGift() {
        val id = arguments?.getString(BUNDLE_KEY_GIFT) ?: return
        val tab = tabs.firstOrNull { id in it.giftIds.orEmpty() } ?: return
        val gift = viewModel.getGiftMap().value?.get(id) ?: return
        arguments?.remove(BUNDLE_KEY_GIFT)
        selectGift(gift, tab.id)
    }

    /** In a group call the panel lists the receivers to pick from, starting on the one the last gift in this live went
     *  to; the view model then keeps the pick (and the tab) after each gift. */
    private fun bindReceivers(list: RecyclerView) {
        val users = receivers()
        viewModel.setPersistSelection(users.isNotEmpty())
        if (users.isEmpty()) return
        val preferences = get<PreferenceStorage>()
        if (preferences.getLatestGiftReceiverLiveId() == getLiveDto()?.id) {
            users.firstOrNull { it.id == preferences.getLatestGiftReceiverId() }?.let { receiver = it }
        }
        lateinit var adapter: MultiTypeAdapter
        val show = { adapter.setItems(users.map { GiftReceiverAvatar(it, it.id == receiver?.id) }, false) }
        adapter = MultiTypeAdapter(layoutInflater, RecyclerView.HORIZONTAL, arrayOf(GiftReceiverItemBinder { user ->
            receiver = user
            show()
            viewModel.loadGiftTabs(user, selectedTabId.ifEmpty { null })
        }))
        list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        list.visibility = View.VISIBLE
        show()
    }

    private fun applyStyle(view: View, style: GiftDialogStyle) {
        view.setBackgroundResource(style.bgResId)
        val line = ContextCompat.getColor(requireContext(), style.lineColorResId)
        view.findViewById<TabLayout>(R.id.gift_tab_layout).apply {
            setSelectedTabIndicatorColor(line)
            setTabTextColors(ContextCompat.getColor(requireContext(), style.unselectedTabColorResId), line)
        }
    }
}
