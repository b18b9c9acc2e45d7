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
import androidx.viewpager.widget.ViewPager
import android.widget.TextView
import app.login.UserRepository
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

        fun newInstance(liveDto: LiveDto) = GiftDialogWrapperFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_LIVE to liveDto, BUNDLE_KEY_RECEIVER to liveDto.streamer)
        }

        fun newInstance(chatRoomDto: ChatRoomDto?, messageDto: ChatMessageDto?, receiver: UserDto?) =
            GiftDialogWrapperFragment().apply {
                arguments = bundleOf(BUNDLE_KEY_CHAT_ROOM to chatRoomDto, BUNDLE_KEY_MESSAGE to messageDto, BUNDLE_KEY_RECEIVER to receiver)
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

    fun getLiveDto(): LiveDto? = arguments?.getParcelable(BUNDLE_KEY_LIVE)

    fun getCurrentUser(): UserDto? = get<UserRepository>().currentUserOrRefresh()

    private val receiver: UserDto? get() = arguments?.getParcelable(BUNDLE_KEY_RECEIVER)

    private fun dataSource(): GiftDialogDataSource {
        val args = requireArguments()
        val live = getLiveDto()
        val forumPost = args.getParcelable<ForumPost>(BUNDLE_KEY_FORUM_POST)
        return when {
            live != null -> GiftSendUseCase(live, get(), get(), get())
            forumPost != null -> ForumGiftDataSource(forumPost, get())
            else -> GiftDialogRepository(args.getParcelable<ChatRoomDto>(BUNDLE_KEY_CHAT_ROOM)?.id.orEmpty(), get(), get())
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
        val sendButton = view.findViewById<TextView>(R.id.send_button)
        pager.adapter = tabAdapter
        view.findViewById<TabLayout>(R.id.gift_tab_layout).setupWithViewPager(pager)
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
        viewModel.getSending().observe(viewLifecycleOwner) { sendButton.isEnabled = !it }
        viewModel.getToast().observe(viewLifecycleOwner) { event -> event.consume { showToast(this) } }
        viewModel.getCloseEvent().observe(viewLifecycleOwner) { event -> event.consume { dismiss() } }
        // Too few coins for the gift: the coin purchase opens, as the red envelope's settings open it.
        viewModel.getShowRecharge().observe(viewLifecycleOwner) { show ->
            if (show) PurchaseWaveBeeDialog.showDialogAndGetResults(requireActivity() as WaveBaseActivity, parentFragmentManager)
                .firstElement().onErrorComplete().subscribe().addTo(disposables)
        }
        viewModel.getSelectedTabIndex().observe(viewLifecycleOwner) { pager.currentItem = it }
        disposables.add(viewModel.getTabList().subscribe { tabs ->
            tabAdapter.setTabs(tabs)
            viewModel.selectInitialTab(tabs)
        })
        disposables.add(viewModel.getSelectedTab().subscribe { tabAdapter.updateTab(it) })
        viewModel.loadGiftTabs(receiver)
    }
}
