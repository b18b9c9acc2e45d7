/*
 * A bottom sheet of live-room controls, shown as a five-column grid. The fragment keeps the full
 * list of ControlItem entries, including hidden ones, and every state change rebuilds that list
 * and hands only the enabled entries to the adapter. Config is read from the arguments in
 * onCreate. onViewCreated then applies the chat unread state, the private-room rule and the rules
 * for the stream source. A tap either opens vote creation or emits a ControlEvent on itemEvents,
 * and most taps then dismiss the sheet; Camera and Flip leave it open so they can be tapped again.
 */
package com.privolor.waveradio.live.controls

import app.adapter.items.MultiTypeAdapter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.BindingBottomSheetFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.live.view.commentview.CommentView
import com.privolor.waveradio.util.PreferenceStorage
import control.ControlEvent
import control.ControlItemBuilder
import app.controls.ControlType
import app.ui.binding.ControlSheetBinding
import extensions.userModel
import extensions.getCurrentUser
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject
import app.vote.CreateVoteFragment
import io.reactivex.subjects.PublishSubject

class ControlFragment : BindingBottomSheetFragment() {
    private val binding get() = getBinding<ControlSheetBinding>()

    companion object {

        // Config travels in the arguments Bundle, so it survives recreation; onCreate requires it,
        // so an instance built without this factory fails there.
        fun newInstance(config: Config) = ControlFragment().apply {
            arguments = Bundle().also {
                it.putParcelable(BUNDLE_CONFIG, config)
            }
        }

        private const val BUNDLE_CONFIG = "bundle_config"
    }

    override val dimAmount: Float = 0f

    override fun isDialogCancelable() = cancelable

    private val preferenceStorage: PreferenceStorage by inject()

    private var expanded = true

    private var cancelable = true

    private lateinit var config: Config

    /**
     * Lazy, so it is first built by the first submitItems call in onViewCreated, when a context
     * exists. The region flag is true only for a non-null user whose isStreamerRegionAtJapan
     * returns true.
     */
    private val adapter: MultiTypeAdapter by lazy {
        val user = userModel?.getCurrentUser()
        MultiTypeAdapter(LayoutInflater.from(context), 1, arrayOf(ControlItemBuilder(
            region = user?.isStreamerRegionAtJapan() == true,
            onControlItemClicked = ::onClicked
        )))
    }
    /**
     * Holds every control, enabled or not, so a control that was hidden can be shown again later.
     * Sorting by type.ordinal makes the grid order follow the ControlType declaration order, not
     * the order written here. Camera starts active and carries a second i18n key.
     */
    private val items = mutableListOf(
            ControlItem(type = ControlType.Vote, iconId = R.drawable.vote, i18nKey = "vote_title"),
            ControlItem(type = ControlType.Monitor, iconId = R.drawable.live_fuction_btn_monitor, i18nKey = "live_fuction_btn_monitor"),
            ControlItem(type = ControlType.GroupCall, iconId = R.drawable.live_fuction_btn_multimic, i18nKey = "live_fuction_btn_multimic"),
            ControlItem(type = ControlType.Admin, iconId = R.drawable.admin_fuction, i18nKey = "admin_fuction"),
            ControlItem(type = ControlType.Background, iconId = R.drawable.ic_background, i18nKey = "live_custombg_edit"),
            ControlItem(type = ControlType.Sticker, iconId = R.drawable.live_sticker_edit, i18nKey = "live_sticker_title"),
            ControlItem(type = ControlType.BeautyFilter, iconId = R.drawable.live_sticker_filter, i18nKey = "live_filter"),
            ControlItem(type = ControlType.Share, iconId = R.drawable.btn_share, i18nKey = "btn_share"),
            ControlItem(
                type = ControlType.Camera,
                iconId = R.drawable.live_videomode_cameraon,
                i18nKey = "live_videomode_cameraon",
                activateData = ControlItem.ActivateData(
                    active = true, i18nKey = "live_videomodee_cameraoff"
                )
            ),
            ControlItem(
                type = ControlType.Flip,
                iconId = R.drawable.live_sticker_add,
                i18nKey = "live_videomode_camera_flip"
            ),
            ControlItem(
                type = ControlType.Chat,
                iconId = R.drawable.maintab_chat_icon,
                i18nKey = "maintab_chat_500"
            )
        ).sortedWith { o1, o2 -> compareValues(o1.type.ordinal, o2.type.ordinal) }.toMutableList()

    /**
     * Host code subscribes here to act on taps; each event carries the control type and the
     * requested on/off state.
     */
    val itemEvents: PublishSubject<ControlEvent> = PublishSubject.create()

    fun isExpanded(): Boolean = expanded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws if the Config is missing, rather than leaving the lateinit field
        // unset.
        config = requireNotNull(requireArguments().getParcelable<Config>(BUNDLE_CONFIG))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ControlSheetBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After onComplete the subject ignores any further onNext, so taps from a recreated view
        // on this same instance would reach no subscriber.
        itemEvents.onComplete()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.list.adapter = adapter

        // Applied first, so the later enable rules only change visibility and keep this active
        // state.
        setChatActive(preferenceStorage.isShowChatUnread())

        // Share not allow to private room.
        setItemsEnabled(!config.liveDto.isPrivateRoom, ControlType.Share)

        // PullStream hides every control except Share and Chat. PushStream applies the host rules
        // below. Any other source leaves the items as set above.
        when (config.source) {
            CommentView.CommentSource.PullStream -> {
                setItemsEnabled(
                    false,
                    ControlType.Admin,
                    ControlType.BeautyFilter,
                    ControlType.Camera,
                    ControlType.Flip,
                    ControlType.GroupCall,
                    ControlType.Monitor,
                    ControlType.Sticker,
                    ControlType.Vote,
                    ControlType.Background
                )
            }
            CommentView.CommentSource.PushStream -> {
                setMonitorActive(config.monitorActive)
                setGroupCallActive(config.groupCallActive)
                // For push streams, Chat is visible only while a group call is active.
                setChatEnabled(config.groupCallActive)
                updateActivateData(ControlType.Camera, ControlItem.ActivateData(
                    active = config.cameraActive, i18nKey = "live_videomodee_cameraoff"
                ))

                // Vote is hidden when there is no group call. With a group call it is hidden only
                // while a vote is running; for example, groupCall set and isVoting false leaves
                // Vote visible.
                if (config.liveDto.groupCall != null) {
                    if (config.isVoting) setItemsEnabled(false, ControlType.Vote)
                } else {
                    setItemsEnabled(false, ControlType.Vote)
                }

                // GroupCall is hidden in video mode and shown otherwise.
                setItemsEnabled(!config.liveDto.isVideoMode, ControlType.GroupCall)
                // Runs after the GroupCall and Vote checks, so Camera, Flip and BeautyFilter are
                // shown for push streams only in video mode, whatever the earlier calls set.
                setItemsEnabled(config.liveDto.isVideoMode, ControlType.Camera, ControlType.Flip, ControlType.BeautyFilter)
            }
            else -> Unit
        }
        binding.container.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Toggle controls emit the negation of the tapped item's current active state. Camera also
     * flips its own item here, because the sheet stays open: active true emits false and redraws
     * the item as inactive. GroupCall and Monitor leave that update to the host, which can use the
     * public setters.
     */
    private fun onClicked(item: ControlItem) {
        when (item.type) {
            ControlType.Vote -> {
                // Vote opens its own dialog for this live id instead of emitting an event.
                CreateVoteFragment.show(requireFragmentManager(), config.liveDto.id)
                dismiss()
            }
            ControlType.Chat -> {
                itemEvents.onNext(ControlEvent(item.type, true))
                dismiss()
            }
            ControlType.GroupCall -> {
                itemEvents.onNext(ControlEvent(item.type, !item.activateData.active))
                dismiss()
            }
            ControlType.Monitor -> {
                itemEvents.onNext(ControlEvent(item.type, !item.activateData.active))
                dismiss()
            }
            ControlType.Background,
            ControlType.Admin,
            ControlType.Share,
            ControlType.BeautyFilter,
            ControlType.Sticker -> {
                itemEvents.onNext(ControlEvent(item.type, true))
                dismiss()
            }
            ControlType.Camera -> {
                itemEvents.onNext(ControlEvent(item.type, !item.activateData.active))
                updateActivateData(
                    item.type,
                    item.activateData.copy(active = !item.activateData.active)
                )
            }
            ControlType.Flip -> {
                itemEvents.onNext(ControlEvent(item.type, true))
            }
        }
    }

    /**
     * Replaces only the item of that type with a copy; a type absent from the list changes
     * nothing, and each call redraws the whole grid.
     */
    private fun updateActivateData(controlType: ControlType, data: ControlItem.ActivateData) {
        submitItems(items.map {
            if (it.type == controlType) it.copy(activateData = data) else it
        })
    }

    /**
     * The vararg shadows the field, so this.items is the stored list and items is the set of types
     * to change.
     */
    private fun setItemsEnabled(enable: Boolean, vararg items: ControlType) {
        submitItems(this.items.map {
            if (it.type in items) it.copy(enable = enable) else it
        })
    }

    private fun setMonitorActive(active: Boolean) {
        updateActivateData(ControlType.Monitor, ControlItem.ActivateData(active = active))
    }

    /**
     * The argument is a new list already mapped from this.items, so clearing the field first does
     * not lose it. Insertion order is kept, so the sorted order stays in place.
     */
    private fun submitItems(items: List<ControlItem>) {
        this.items.clear()
        this.items.addAll(items)
        adapter.updateItems(this.items.filter { it.enable }, false)
    }

    /**
     * Keeps the Chat item's current label key and falls back to the literal only when no Chat item
     * exists; the host may call this whenever the unread state changes.
     */
    fun setChatActive(active: Boolean) {
        updateActivateData(
            ControlType.Chat, ControlItem.ActivateData(
                active = active,
                i18nKey = items.firstOrNull { it.type == ControlType.Chat }?.i18nKey ?: "maintab_chat_500"
            )
        )
    }

    /**
     * Shows or hides Chat only; its active state is left as it was.
     */
    fun setChatEnabled(enable: Boolean) {
        setItemsEnabled(enable, ControlType.Chat)
    }

    /**
     * Sets GroupCall's state with the default label key of ActivateData.
     */
    fun setGroupCallActive(active: Boolean) {
        updateActivateData(
            ControlType.GroupCall,
            ControlItem.ActivateData(active = active)
        )
    }

    /**
     * Parcelable so it can be put in the fragment arguments; every field is read once in onCreate
     * or onViewCreated.
     */
    @Parcelize
    data class Config(
        val groupCallActive: Boolean,
        val monitorActive: Boolean,
        val isVoting: Boolean,
        val cameraActive: Boolean,
        val liveDto: LiveDto,
        val source: CommentView.CommentSource
    ) : Parcelable
}
