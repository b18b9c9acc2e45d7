/*
 * A base for live room screens that holds the pieces rooms share: the binding, an RxJava 3
 * CompositeDisposable, a topics carousel and the message list. Subclasses call setBinding,
 * setupCommentList and setupMessageAdapter, and bindTopic as the live changes. onDestroyView
 * clears the subscriptions and drops the list and the binding. The dropped-gift methods work only
 * in a subclass that is also a PhysicsGiftHost.
 */
package app.live.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adapter.items.MultiTypeAdapter
import app.analytics2.AnalyticEvent
import app.analytics2.FirebaseEventLogger
import app.analytics2.LiveRoomSendMessageEvent
import app.analytics2.CommentType
import app.display.model.AnimationInfo
import app.shortcut.ShortCut
import app.shortcut.ShortcutRole
import bullet.ListItem
import bullet.TopicIconView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.live.StickerDto
import com.privolor.waveradio.live.view.CarouselAnimationView
import com.privolor.waveradio.redenvelope.RedEnvelopeCountDownView
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.WavePhysicsFrameLayout
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.android.inject
import toast.ToastEvent
import app.util.getLocalizedString
import kotlin.coroutines.CoroutineContext

/** What a live room screen shares: its binding, subscriptions, topics carousel, message list, sticker and dropped gifts. */
abstract class BaseLiveFragment : Fragment() {
    /** Logs the room's analytics events. */
    inner class EventTracker {
        /**
         * Inner so that it reads this fragment's injected logger.
         */
        fun track(event: AnalyticEvent) = eventLogger.logAnalyticEvent(event)
    }

    /** The topics the room's carousel turns through: the live's title first, then the announcement. */
    inner class TopicCarousel : ListItem<TopicIconView, TopicIconView.Data> {
        /**
         * The carousel is a single item with fixed id and key 0.
         */
        override val itemId = 0L
        override val itemKey = 0L
        /**
         * Read from the live topics list, so topics added or removed after binding appear without
         * a new item.
         */
        override val itemCount get() = topics.size
        override val data: List<TopicIconView.Data> get() = topics
        /**
         * Uses requireContext, which throws if the fragment is not attached.
         */
        override fun createItemView() = TopicIconView(requireContext())
        override fun bindView(view: View, index: Int) = (view as TopicIconView).bind(topics[index])
    }

    private val eventLogger: FirebaseEventLogger by inject()
    private val preferences: PreferenceStorage by inject()
    /**
     * Cleared, not disposed, in onDestroyView, so the same container takes new subscriptions when
     * the view is rebuilt.
     */
    private val disposables = CompositeDisposable()
    private val tracker = EventTracker()
    private val topics = mutableListOf<TopicIconView.Data>()
    private val carousel = TopicCarousel()
    /**
     * Null outside the view's life; requireBinding then throws IllegalStateException with "binding
     * is not set".
     */
    private var binding: ViewBinding? = null
    private var messageList: RecyclerView? = null
    private var messageAdapter: MultiTypeAdapter? = null
    private var shortcutHandler: ((ShortCut) -> Unit)? = null
    private var titleTopic: TopicIconView.Data? = null

    /** Lets the room add its RxJava 2 subscriptions to [disposables] as well. */
    protected fun io.reactivex.disposables.Disposable.addTo(composite: CompositeDisposable) =
        also { composite.add(io.reactivex.rxjava3.disposables.Disposable.fromAction(::dispose)) }

    fun setBinding(binding: ViewBinding?) { this.binding = binding }
    fun requireBinding(): ViewBinding = checkNotNull(binding) { "binding is not set" }
    fun disposables() = disposables
    fun preferenceStorage() = preferences
    fun eventTracker() = tracker
    fun uiContext(): CoroutineContext = Dispatchers.Main

    open fun pageName(): String = javaClass.simpleName
    /**
     * By default a single id, the page name, which is the subclass's simple class name.
     */
    open fun pageIds(): MutableList<String> = mutableListOf(pageName())
    open fun exitAction(): () -> Unit = {}

    /** Keeps what a tap on one of the streamer's hot-key messages does. */
    fun setupShortcuts(role: ShortcutRole, onShortcut: (ShortCut) -> Unit, onEdit: () -> Unit) {
        shortcutHandler = onShortcut
    }

    fun topicAdapter(): TopicCarousel = carousel

    fun insertTopic(index: Int, topic: TopicIconView.Data) {
        // Any topic with the same text is removed first, so a topic appears at most once.
        topics.removeAll { it.topic == topic.topic }
        // The index is clamped after removal: with [A, B], inserting C at 5 gives [A, B, C];
        // inserting a new A at 1 gives [B, A].
        topics.add(index.coerceAtMost(topics.size), topic)
    }

    /** Puts the live's title first in the topics, and the room's carousel turns through them anew; [reset] drops the others. */
    fun bindTopic(live: LiveDto, reset: Boolean) {
        // Without reset only the previous title topic goes, so inserted topics stay behind the new
        // title.
        if (reset) topics.clear() else titleTopic?.let(topics::remove)
        // An empty title gives no title topic, so the list may start with another topic.
        titleTopic = live.title.takeIf { it.isNotEmpty() }?.let { TopicIconView.Data(R.drawable.ic_live_topic, it) }
        titleTopic?.let { topics.add(0, it) }
        // Does nothing before the view exists or when it has no carousel view.
        view?.findViewById<CarouselAnimationView>(R.id.carousel_view)?.setCarouselController(carousel)
    }

    fun bindLive(live: LiveDto) {
        view?.contentDescription = live.title
    }

    /**
     * stackFromEnd lays messages out from the bottom, so the newest sit at the bottom; either
     * setup call may come first, and the second one connects adapter and list.
     */
    fun setupCommentList(list: RecyclerView, videoMode: Boolean) {
        messageList = list
        list.layoutManager = LinearLayoutManager(list.context).apply { stackFromEnd = true }
        messageAdapter?.let { list.adapter = it }
    }

    fun setupMessageAdapter(adapter: MultiTypeAdapter, videoMode: Boolean) {
        messageAdapter = adapter
        messageList?.adapter = adapter
    }

    fun logMessageSent(live: LiveDto, source: CommentType) =
        eventLogger.logAnalyticEvent(LiveRoomSendMessageEvent(live.id, source))

    /**
     * A strong network shows nothing.
     */
    fun showNetworkWarning(weak: Boolean) {
        if (weak) ToastEvent.showUserActionToast(requireActivity(),
            ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_network_weak"))).show()
    }

    /** Moves [view] to ([x], [y]) in its parent. */
    fun moveView(view: View, x: Float, y: Float, animate: Boolean, onEnd: () -> Unit) {
        // withEndAction does not run if the animation is cancelled; the immediate path always runs
        // onEnd.
        if (animate) view.animate().x(x).y(y).withEndAction(onEnd).start()
        else { view.x = x; view.y = y; onEnd() }
    }

    /**
     * A view that is not in a ViewGroup is left alone.
     */
    fun removeOverlay(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** Shows the live's sticker, with the red envelope countdown beside it, where the streamer left it. */
    fun bindStickerLayout(stickerLayout: View, countdown: RedEnvelopeCountDownView, live: LiveDto, stickers: List<StickerDto>) {
        val sticker = live.stickerInfo
        // With no sticker the layout is GONE and keeps its previous position.
        stickerLayout.visibility = if (sticker != null) View.VISIBLE else View.GONE
        if (sticker != null) moveView(stickerLayout, sticker.position.x, sticker.position.y, false) {}
        // Keeps the countdown drawn above its siblings, the sticker included.
        countdown.bringToFront()
    }

    /** Each update of the live restores the gifts it carries. */
    fun bindGiftEffects(effects: Observable<LiveDto>) {
        // The subscription is in disposables, so redraws stop when the view is destroyed.
        effects.subscribe { view?.invalidate() }.also { disposables.add(it) }
    }

    // The dropped gifts
    fun startPhysics(layout: WavePhysicsFrameLayout) = (this as? PhysicsGiftHost)?.physicsGiftManager()?.start(layout)
    fun stopPhysics(layout: WavePhysicsFrameLayout) = (this as? PhysicsGiftHost)?.physicsGiftManager()?.stop(layout)
    fun observePhysicsGiftTaps(layout: WavePhysicsFrameLayout): Observable<String> = layout.clickEvent

    /**
     * Here the cast is forced; fromCallable turns a failed cast into the Single's error rather
     * than a throw at call time.
     */
    fun createPhysicsGiftView(info: AnimationInfo, inflater: LayoutInflater, context: Context, layout: WavePhysicsFrameLayout): Single<ImageView> =
        Single.fromCallable { (this as PhysicsGiftHost).physicsGiftManager().drop(layout, info) }

    /**
     * The removal runs on subscription, not when this is called.
     */
    fun dropPhysicsGift(layout: WavePhysicsFrameLayout, tag: String): Observable<Unit> = Observable.fromCallable { layout.removeByTag(tag) }

    override fun onDestroyView() {
        // Subscriptions end before the list and the binding are dropped, so no late emission
        // reaches them.
        disposables.clear()
        messageList = null
        binding = null
        super.onDestroyView()
    }
}
