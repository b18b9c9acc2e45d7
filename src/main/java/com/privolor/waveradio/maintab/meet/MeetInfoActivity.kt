/*
 * Shows the profile of a user passed in through the intent: a swipeable photo pager, name and age,
 * distance, description, a follow button and report, block and admin moderation menus. The pager
 * is backed by photoUrls, which starts with the avatar and then gets up to six fetched photos
 * appended, and the same list feeds the full-screen image viewer. A scroll listener keeps the
 * "n/total" index text current and logs an analytics event once, the first time a later photo is
 * reached. Rx subscriptions are added to disposables, and the viewer is set up at the end of
 * onCreate and released in onDestroy.
 */
package com.privolor.waveradio.maintab.meet

import app.api.ApiAction
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.adapter.items.MultiTypeAdapter
import app.analytics2.FirebaseEventLogger
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.applyWindowInsetsListener
import bindingadapters.observeInsets as withInsets
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.admin.liveroom.option.Option
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import databinding.ActivityMeetInfoBinding
import meet.WaveMeetPosition4Event
import meet.WaveMeetPosition5Event
import app.di.ImageLoader
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import app.report.MenuOption
import app.report.UserModerationMenu
import toast.ToastEvent
import app.util.TextViewStyles
import app.util.getLocalizedString
import app.util.getMainViewModel
import livestate.LiveStateViewModel
import org.koin.android.ext.android.getKoin

class MeetInfoActivity : BaseRadioActivity(), ImageViewerLauncher {

    /**
     * Lets sendEventOnce log its event at most once for this activity instance.
     */
    private var eventSent = false
    /**
     * Pager item at position p is photoUrls[p]; the click handler depends on that match to hand
     * the right index to the viewer.
     */
    private var photoUrls: MutableList<String> = ArrayList()

    private val reportRepository: ReportRepository by inject()
    private val userRepository: UserRepository by inject()
    private val eventLogger: FirebaseEventLogger by inject()
    private val viewModel: LiveStateViewModel by viewModel()

    /**
     * Resolved from the application's Koin container on first use; this is a different
     * UserRepository type from the injected userRepository.
     */
    private val appService: app.login.UserRepository by lazy {
        (applicationContext as WaveApplication).getKoin().get<app.login.UserRepository>()
    }

    companion object {
        /**
         * Throws when the "USER" extra is absent, so the screen must be started with the intent
         * from createIntent.
         */
        private fun MeetInfoActivity.readUserExtra(): UserDto = intent.getParcelableExtra<UserDto>("USER")
            ?: throw IllegalStateException("must provide user")

        /**
         * The extra key must match the one readUserExtra reads.
         */
        fun createIntent(context: Context, user: UserDto): Intent {
            val intent = Intent(context, MeetInfoActivity::class.java)
            intent.putExtra("USER", user)
            return intent
        }
    }

    override var viewer: ImageViewer? = null

    private val optionsDialog by lazy {
        // Sorted once and passed on to onOptionSelected, so the tapped row index `which` selects
        // the same option that was shown at that row.
        val options = listOf(Option.Report(), Option.ReportContent(), Option.Block()).sortedBy { it.index }
        AlertDialog.Builder(this)
            .setItems(
                options.map { getLocalizedString(this, it.title) }.toTypedArray(),
                { dialog, which -> onOptionSelected(options, dialog, which) })
            .setNegativeButton(getLocalizedString(this, "btn_cancel")) { dialog, which -> onNegativeClicked(dialog, which) }
            .create()
    }

    /**
     * Tapping page p opens the viewer at p over all current photoUrls; with an avatar plus two
     * photos, tapping the third page passes index 2.
     */
    private val picturesAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            0,
            arrayOf(PhotoItemType {
                val urls = photoUrls.map { Uri.parse(it) }.toList()
                launchImageViewer(urls, user.id, it)
            })
        )
    }

    /**
     * Read from the intent on first access, which happens during onCreate.
     */
    private val user by lazy {
        readUserExtra()
    }

    /**
     * Only the two ban options are offered; either ban result is shown as a toast, and any other
     * choice yields null, so no toast appears.
     */
    private fun showActionSheet() {
        val options = listOf(MenuOption.BanUser, MenuOption.DeviceBanUser)
        UserModerationMenu.showUserMenu(this, user, options.map { it.title }) {
            when (it) {
                MenuOption.BanUser -> viewModel.banUser(user)
                MenuOption.DeviceBanUser -> viewModel.deviceBanUser(user)
                else -> null
            }?.run {
                showToast(this)
            }
        }.subscribe()
            .addTo(disposables)
    }

    /**
     * Confirming calls loadUser for this user, shows the "blocked" toast and closes the screen;
     * cancelling only dismisses the dialog.
     */
    private fun showBlockConfirm() {
        val alertDialog = AlertDialog.Builder(this).apply {
            setMessage(getLocalizedString(this@MeetInfoActivity, "popup_block_title"))
            setPositiveButton(getLocalizedString(this@MeetInfoActivity, "btn_ok")) { dialog, which ->
                appService.loadUser(user.id)
                showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(this@MeetInfoActivity, "toast_blocked")))
                finish()
            }
            setNegativeButton(getLocalizedString(this@MeetInfoActivity, "btn_cancel"), null)
        }
        alertDialog.show()
    }

    /**
     * The dialog is built once and reused, so this check keeps a second tap from showing it again
     * while it is open.
     */
    private fun showOptions() {
        if (optionsDialog.isShowing) return
        optionsDialog.show()
    }

    private fun sendEventOnce() {
        if (!eventSent) {
            eventLogger.logAnalyticEvent(WaveMeetPosition5Event)
            eventSent = true
        }
    }

    /**
     * Report and ReportContent both send the same ReportUser request; the toast appears before the
     * request runs, and empty handlers drop both result and error.
     */
    private fun onOptionSelected(options: List<Option>, dialog: DialogInterface, which: Int) {
        val option = options[which]
        if (option is Option.Report || option is Option.ReportContent) {
            showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(this, "toast_reported")))
            reportRepository.submitReport(ApiAction.ReportUser(user.id))
                .subscribe({}, {})
                .addTo(disposables)
        } else if (option is Option.Block) {
            showBlockConfirm()
        }
    }

    /**
     * Does nothing; the dialog still closes as a negative button normally does.
     */
    private fun onNegativeClicked(dialog: DialogInterface, which: Int) {

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Follow and open-chat are subscribed independently, and the toast is shown at once without
     * waiting for the follow to finish.
     */
    private fun onFollowClicked(view: View) {
        userRepository.followUser(user)
            .subscribe().addTo(disposables)
        showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(this, "toast_followed")))
        ChatRoomActivity.openChat(this, user)
            .subscribe().addTo(disposables)
    }

    /**
     * Returns true for every item id, including ones not handled here.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_report -> showOptions()
            R.id.action_action -> showActionSheet()
        }
        return true
    }

    // Activity lifecycle

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMeetInfoBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)

        withInsets {
            binding.root.applyWindowInsetsListener()
        }

        // Snapping shows one photo per page, so the first visible position is the page being
        // shown.
        PagerSnapHelper().attachToRecyclerView(binding.photoRecyclerView)

        binding.photoRecyclerView.adapter = picturesAdapter
        binding.photoRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Also updating on SETTLING changes the index as soon as a swipe snaps; on the
                // third of four photos it reads "3/4", and any position above 0 triggers the
                // one-time event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val manager = binding.photoRecyclerView.layoutManager as LinearLayoutManager
                    binding.photoIndexTextView.text =
                        "${(manager.findFirstVisibleItemPosition().plus(1))}/${picturesAdapter.itemCount}"
                    if (manager.findFirstVisibleItemPosition() > 0) {
                        sendEventOnce()
                    }
                }
            }
        })

        // Starts the list with the avatar URL when present, otherwise with no items.
        photoUrls = user.avatarUrl()?.toString()?.run { return@run mutableListOf(this) }
            ?: mutableListOf()
        picturesAdapter.updateItems(photoUrls, showLoadMore = false)
        // A user named Ann aged 25 shows "Ann, 25"; a null age shows just "Ann".
        binding.nameTextView.text = user.name + user.age?.run { return@run ", $this" }
            .orEmpty()
        val main = getMainViewModel(this)
        // Sets a minimum for the shown distance: max(5, 0) gives "5" in the Japan case and max(1,
        // 0) gives "1" otherwise, while a distance of 12 shows "12" either way.
        val region = if (main?.currentUser()?.isStreamerRegionAtJapan() == true) 5 else 1
        TextViewStyles.setFormattedText(binding.distanceTextView, "meet_profile_distance", kotlin.math.max(region, user.distance).toString())
        // Hides the description view when the text is empty.
        binding.descriptionTextView.visibility = if (user.description.isNotEmpty()) View.VISIBLE else View.GONE
        binding.descriptionTextView.text = user.description

        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        // The moderation item is shown only when the signed-in user is an admin.
        binding.toolbar.menu.findItem(R.id.action_action).isVisible = appService.getCurrentUser()?.isAdmin == true
        binding.toolbar.setOnMenuItemClickListener { onMenuItemClicked(it) }
        binding.followButton.setOnClickListener { onFollowClicked(it) }
        // Keeps each photo's high or default URL, drops nulls and empty strings and takes at most
        // six; the non-empty check is on the raw data, so the block still runs when filtering
        // leaves nothing.
        userRepository.getUserPhotos(user.id)
            .subscribeBy {
                if (it.data.isNotEmpty()) {
                    val images = it.data
                        .mapNotNull { photo -> photo.imageInfo.highOrDefault() }
                        .map { url -> url.toString() }
                        .filter { url -> url.isNotEmpty() }
                        .take(6)
                    binding.photoIndexTextView.visibility = View.VISIBLE
                    // Computed before addAll, so itemCount still counts only the avatar: an avatar
                    // plus six photos gives "1/7".
                    binding.photoIndexTextView.text = "1/${picturesAdapter.itemCount + images.size}"
                    photoUrls.addAll(images)
                    picturesAdapter.updateItems(photoUrls, showLoadMore = false)
                    eventLogger.logAnalyticEvent(WaveMeetPosition4Event)
                }
            }
            .addTo(disposables)
        // Paired with releaseViewer in onDestroy.
        initViewer(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseViewer()
    }

    /**
     * Renders each String item with the banner layout and gives every holder the same tap
     * callback.
     */
    class PhotoItemType(
        private val onItemClicked: (Int) -> Unit
    ) : ItemBuilder<String> {
        override fun getItemType(): Class<String> = String::class.java
        override fun getLayoutId(): Int = R.layout.item_meet_profile_banner
        override fun createViewHolder(itemView: View): ItemHolder<String> {
            return PhotoViewHolder(itemView, itemClickListener = onItemClicked)
        }
    }

    /**
     * Loads one photo URL and reports taps by adapter position.
     */
    class PhotoViewHolder(
        itemView: View,
        private val itemClickListener: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView),
        ItemHolder<String> {

        private val imageView = itemView.findViewById<ImageView>(R.id.imageView)

        init {
            itemView.setOnClickListener(this::onItemTapped)
        }

        private fun onItemTapped(view: View) {
            // A tap on a holder with no adapter position is ignored, so the callback never gets
            // NO_POSITION.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener(adapterPosition)
            }
        }

        /**
         * Loads the URL string center-cropped into the item's image view.
         */
        override fun bindItem(item: String) {
            ImageLoader.with(itemView)
                .load(item)
                .transform(CenterCrop())
                .into(imageView)
        }
    }
}
