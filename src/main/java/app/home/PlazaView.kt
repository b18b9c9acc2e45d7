/*
 * Shows a two-column grid of live streams for one category, with banners and a share card at the
 * end, and switches between loading, empty, error and list states. setData builds the pipeline
 * once. A LiveListSource pushes pages into liveSubject, which is combined with one tag-streamer
 * request into a LiveAndBanners. Results with at least one live go to pageSubject, where
 * createSections turns them into positioned HomeListItems for the adapter. A sort change from
 * LiveSortStore swaps in a new source and keeps the rest of the pipeline. Detaching disposes every
 * subscription and empties the list, and reattaching replays setData with the stored arguments.
 */
package app.home

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.PagedDataSource
import app.bindingadapters.StringResolver
import app.bindingadapters.addPositionListener
import app.display.DisplayUtil
import logging.Logger
import app.ui.binding.RecyclerStateBinding2
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.live.LiveRepository.LiveSortOrder
import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.WaveErrorView
import com.privolor.waveradio.util.data.Page
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import app.live.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.home2.LiveSortStore
import app.home.HomeListItem
import kotlin.collections.getOrNull
import kotlin.collections.toList

/**
 * lifeSubject and bannerDisposable are only handed on to the BannerItemFactory; the view neither
 * emits on nor disposes them itself.
 */
class PlazaView constructor(
        private val lifeSubject: PublishSubject<Boolean>,
        private val bannerDisposable: CompositeDisposable,
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {


    /**
     * setData stores these arguments so onAttachedToWindow can call setData again with the same
     * values after a detach.
     */
    private var category: Category? = null
    private var isVideoMode: Boolean = false
    private var showShare = false
    /**
     * The sort order of the current source, which the sortByStream filter compares against so that
     * only real changes rebuild the source.
     */
    private var sortBy: LiveSortOrder? = null
    private var onItemClicked: ((LiveDto) -> Unit)? = null
    private var onShareClicked: (() -> Unit)? = null
    private var onTagStreamerClicked: ((Category, Page<UserDto>) -> Unit)? = null

    /**
     * Only the most recent source; reload asks it for the next page, and applySortBy refreshes it
     * just before a new source replaces it.
     */
    private var liveListSource: LiveListSource? = null
    /**
     * Kept apart from disposables so a sort change can drop the old source's subscriptions without
     * tearing down the section and combine pipelines.
     */
    private val sourceDisposables = CompositeDisposable()
    private var banners = listOf<BannerDto>()
    /**
     * Receives only results that have at least one live, pushed from showResult, and feeds
     * createSections.
     */
    private val pageSubject: Subject<LiveAndBanners> = PublishSubject.create()
    /**
     * Gets every page emission of the current source except the first one, which loadLives skips.
     */
    private val liveSubject: Subject<PagedDataSource.Data<LiveDto>> = PublishSubject.create()
    /**
     * Holds the latest combined result so the tag-streamer click and loadTagStreamers can read and
     * update the current tag page.
     */
    private val liveDataList = MutableLiveData<LiveAndBanners>()
    private val errorLiveData = MutableLiveData<Throwable>()

    private val preferenceStorage by inject<PreferenceStorage>()
    private val liveApiClient by inject<LiveRepository>()
    private val liveListRepository by inject<LiveSortStore>()

    private val binding =
            RecyclerStateBinding2.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built lazily on its first use in setupRecyclerView; the delegate lambdas read the callback
     * fields when they are invoked, so setters called later still take effect.
     */
    private val liveAdapter: MultiTypeAdapter by lazy {
        val inflater = LayoutInflater.from(context)

        val streamerDelegate = StreamerItemDelegate(
                true
        ) { liveDto -> onItemClicked?.invoke(liveDto) }
        // The first lambda reads isVideoMode at call time rather than capturing its value when the
        // adapter is built.
        val shareDelegate = ShareItemDelegate(
            { isVideoMode },
                onShareClicked = { onShareClicked?.invoke() },
                onTagStreamersClick = {
                    val liveAndBanners = liveDataList.value
                    val tagPage: Page<UserDto>? = liveAndBanners?.tagStreamers
                    if (category != null && tagPage != null) {
                        // The callback fires only after setData has set a category and a combined
                        // result with a tag page exists; the tag list is reloaded in either case.
                        onTagStreamerClicked?.invoke(category!!, tagPage)
                    }
                    loadTagStreamers()
                })

        // Banner state changes reported by the factory are forwarded to LiveSortStore.
        val bannerFactory = BannerItemFactory(lifeSubject,
                bannerDisposable,
                {
                    liveListRepository.setBannerState(it)
                })
        val delegates = listOf<ItemBuilder<*>>(streamerDelegate, shareDelegate, bannerFactory)
        MultiTypeAdapter(inflater, 1, delegates.toTypedArray())
    }

    private val disposables = CompositeDisposable()

    /**
     * Gives each grid cell 12dp on its outer edge and 4dp toward the other column, so the gap
     * between columns is 8dp in total; items without any of the three flags get no offsets.
     */
    private val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {

            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val item = liveAdapter.items.getOrNull(childAdapterPosition) as? HomeListItem
            // Adapter positions 0 and 1 make up the first row of two cells, so they get no top gap
            // and every later row gets 8dp.
            val topPadding = if (childAdapterPosition <= 1) {
                DisplayUtil.dpToPx(0)
            } else {
                DisplayUtil.dpToPx(8)
            }

            // Full-width items only have their side offsets zeroed; top and bottom stay at
            // whatever the RecyclerView passes in.
            if (item?.isFullWidth == true) {
                outRect.left = DisplayUtil.dpToPx(0)
                outRect.right = DisplayUtil.dpToPx(0)
            } else if (item?.isRightMargin == true) {
                outRect.right = DisplayUtil.dpToPx(12)
                outRect.left = DisplayUtil.dpToPx(4)
                outRect.top = topPadding
                outRect.bottom = DisplayUtil.dpToPx(8)
            } else if (item?.isLeftMargin == true) {
                outRect.right = DisplayUtil.dpToPx(4)
                outRect.left = DisplayUtil.dpToPx(12)
                outRect.top = topPadding
                outRect.bottom = DisplayUtil.dpToPx(8)
            }
        }
    }


    /**
     * Placed after every property initializer because Kotlin runs initializers and init blocks in
     * declaration order, so binding, itemDecoration and disposables already exist when
     * setupRecyclerView runs.
     */
    init {
        Logger.log("plazaView init " + hashCode())
        setupRecyclerView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log("plazaView onAttachedToWindow " + hashCode())
        // Nothing happens if setData has never been called; otherwise the earlier arguments are
        // replayed, and the cleared disposables let the once-only guard pass.
        category?.let { setData(it, isVideoMode, showShare, banners) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.log("plazaView onDetachedFromWindow " + hashCode())
        // Clearing disposables is also what resets the size check in setData.
        disposables.clear()
        sourceDisposables.clear()
        liveAdapter.updateItems(listOf(), false)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            val spanCount = 2
            val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
            // Items flagged full width, such as a banner row, take both spans; every other item
            // takes one column.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(pos: Int): Int {
                    val homeItem = liveAdapter.items[pos] as? HomeListItem
                    return if (homeItem?.isFullWidth == true) spanCount else 1
                }
            }
            this.layoutManager = layoutManager
            adapter = liveAdapter
            addItemDecoration(itemDecoration)
            // Each callback from addPositionListener asks the current source for its next page.
            addPositionListener {
                reload()
            }
        }
    }

    private fun showNoLiveRoomState(binding: RecyclerStateBinding2) {
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.state = WaveErrorView.State.Custom("home_hint_noliveroom_title", "home_hint_noliveroom_content")
        binding.loadingView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showNetworkErrorState(binding: RecyclerStateBinding2) {
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.state = WaveErrorView.State.NetworkIssue
        binding.loadingView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showLoadingState(binding: RecyclerStateBinding2) {
        binding.errorView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * An empty live list shows the no-live-room state and is never pushed on, so the adapter keeps
     * its previous items.
     */
    private fun showResult(binding: RecyclerStateBinding2, result: LiveAndBanners) {
        if (result.lives.isEmpty()) {
            showNoLiveRoomState(binding)
        } else {
            binding.errorView.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE

            pageSubject.onNext(result)
        }
    }

    /**
     * Subscriptions go into sourceDisposables, so applySortBy can drop them without touching the
     * other pipelines.
     */
    private fun loadLives(livesSortBy: LiveSortOrder) {
        val dataSource = LiveListSource(category, liveApiClient, livesSortBy, enableWelcomeMode = true, isVideoMode = isVideoMode)
        this.liveListSource = dataSource
        // The first emission of getData is skipped; only later emissions reach liveSubject and so
        // the screen.
        dataSource.getData().skip(1).subscribe(liveSubject::onNext).addTo(sourceDisposables)
        // A source error records the throwable and replaces the list with the network error view.
        dataSource.errors().subscribe {
            errorLiveData.value = it
            showNetworkErrorState(binding)
        }.addTo(sourceDisposables)
    }

    /**
     * Called only when sortByStream emits a value different from sortBy. sortBy is updated last,
     * so later emissions are compared with the new order.
     */
    private fun applySortBy(livesSortBy: LiveSortOrder) {
        // The old source's subscriptions are disposed before it is refreshed and replaced.
        sourceDisposables.clear()
        liveListSource?.refresh()
        loadLives(livesSortBy)
        sortBy = livesSortBy
    }

    fun getOnItemClicked(): ((LiveDto) -> Unit)? {
        return onItemClicked
    }

    fun getOnShareClicked(): (() -> Unit)? {
        return onShareClicked
    }

    fun getOnTagStreamerClicked(): ((Category, Page<UserDto>) -> Unit)? {
        return onTagStreamerClicked
    }

    fun setOnItemClicked(onItemClicked: ((LiveDto) -> Unit)?) {
        this.onItemClicked = onItemClicked
    }

    fun setOnShareClicked(onShareClicked: (() -> Unit)?) {
        this.onShareClicked = onShareClicked
    }

    fun setOnTagStreamerClicked(onTagStreamerClicked: ((Category, Page<UserDto>) -> Unit)?) {
        this.onTagStreamerClicked = onTagStreamerClicked
    }

    /**
     * Does nothing until loadLives has created a source.
     */
    fun reload() {
        liveListSource?.loadNextPage()
    }

    /**
     * Requires a category from setData, because the !! throws otherwise. Errors are ignored. On
     * success only the tag page inside liveDataList changes; if no combined result exists yet,
     * liveDataList stays null.
     */
    fun loadTagStreamers() {
        liveApiClient.fetchTagStreamers(category!!.categoryId, if (isVideoMode) 1 else 0, false).subscribeBy(onError = {
            //Ignore
        }, onSuccess = { tagStreamers ->
            val currentData = liveDataList.value
            liveDataList.value = currentData?.copy(tagStreamers = tagStreamers)
        })
                .addTo(disposables)
    }


    /**
     * Runs its body only while disposables is empty, which is the case on first use and after each
     * detach. Other calls only log, even if they pass different arguments.
     */
    fun setData(category: Category, isVideoMode: Boolean, showShare: Boolean, banners: List<BannerDto>) {
        if (disposables.size() == 0) {
            Logger.log("plazaView setData init should once " + hashCode())
            this.category = category
            this.isVideoMode = isVideoMode
            this.showShare = showShare
            // The sort order comes from PreferenceStorage rather than from an argument, and it is
            // read again each time setData runs after a detach.
            sortBy = preferenceStorage.getLivesSortBy()
            this.banners = banners
            showLoadingState(binding)

            //handle data binding
            pageSubject
                    .concatMap {
                        // concatMap builds the sections for one result at a time, in arrival
                        // order, and the adapter is then updated on the main thread.
                        createSections(category, showShare, it)
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = { (sections, hasNext) ->
                        liveAdapter.setItems(sections, hasNext)
                        Logger.log("plazaView set diff  count:${sections.size} " + hashCode())
                    }).addTo(disposables)

            // Started after the section pipeline is subscribed, so no result reaches pageSubject
            // before something is listening to it.
            loadLives(sortBy!!)

            // A blank categoryId skips the request and uses an empty page, so combineLatest still
            // receives the second value it needs to emit.
            val categoryIdSource = if (category.categoryId.isNotBlank()) category.categoryId else null
            val tagStreamersSource = categoryIdSource?.let {
                liveApiClient.fetchTagStreamers(it, if (isVideoMode) 1 else 0, false).toObservable()
            } ?: Observable.just(Page.empty())

            // Nothing is emitted until both a live page and the tag page have arrived; after that,
            // each new live page is paired with the same tag page. An error on either side ends
            // this subscription.
            Observable.combineLatest(liveSubject, tagStreamersSource, BiFunction { lives, tagStreamers ->
                LiveAndBanners(lives.data, lives.hasNext, banners, tagStreamers)
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                errorLiveData.value = it
                showNetworkErrorState(binding)
            }, onNext = { liveAndBanners ->
                val data = liveAndBanners
                liveDataList.value = data
                showResult(binding, data)
            }).addTo(disposables)

            // Changes to the stored sort order rebuild only the live source; the section and
            // combine pipelines keep running.
            liveListRepository.sortByStream.filter { it != sortBy }
                    .subscribeBy { newSortBy ->
                        Logger.log("change SortBy call " + hashCode())
                        applySortBy(newSortBy)
                    }.addTo(disposables)
        } else {
            Logger.log("plazaView setData again " + hashCode())
        }
    }

    /**
     * Returns an Observable of one value, the finished item list and the hasNext flag, which
     * concatMap can use.
     */
    private fun createSections(category: Category, showShare: Boolean, result: LiveAndBanners): Observable<Pair<List<HomeListItem>, Boolean>> {
        val liveList: MutableList<HomeListItem> = result.lives.map { HomeListItem.fromLive(it) }.toMutableList()
        val liveSize = liveList.size
        val bannerItem = HomeListItem.fromBanners(result.banners)

        val sectionList = ArrayList<HomeListItem>()
        if (category.categoryId.isEmpty()) {
            // Insert the banners after the tenth live, or after the last full row of lives
            if (result.banners.isNotEmpty()) {
                // The banner row is inserted only for an empty categoryId, with a non-empty banner
                // list, at least two lives, and no BannersItem already in the list.
                if (liveList.none { it is HomeListItem.BannersItem }) {
                    if (liveSize > 1) {
                        if (liveSize >= 10) {
                            // With 10 or more lives the banner goes at index 10, right after five
                            // full rows; for example, 12 lives give 10 lives, the banner, then 2
                            // more.
                            liveList.add(10, bannerItem)
                        } else {
                            // Rounds down to an even index so the banner never splits a row; for
                            // example, 7 lives give index 6, so the banner follows three full rows
                            // and the seventh live comes after it.
                            liveList.add(liveSize - liveSize % 2, bannerItem)
                        }
                    }
                }
            }
        }

        // Non-banner items other than StreamerItem and ShareItem are not copied into sectionList.
        liveList.forEachIndexed { index, content ->
            if (content is HomeListItem.BannersItem) {
                sectionList.add(liveList[index])
            } else {
                // Banners take a whole row, so each one shifts the column of the items after it
                val leftMargin = (index + sectionList.count { it is HomeListItem.BannersItem }) % 2 == 0
                val homeItem = liveList[index]
                // Each StreamerItem is copied before its flags are set, so the items mapped from
                // result.lives are not changed. For example, with a banner at index 10, the item
                // at index 11 gets 11 + 1 = 12, which is even, so it is placed in the left column.
                if (homeItem is HomeListItem.StreamerItem) {
                    homeItem.copy().apply {
                        isLeftMargin = leftMargin
                        isRightMargin = !leftMargin
                        isFullWidth = false
                        sectionList.add(this)
                    }
                } else if (homeItem is HomeListItem.ShareItem) {
                    sectionList.add(homeItem)
                }
            }
        }

        var title: String? = null
        val categoryKey = category.i18nKey
        // A share card is added only once the last page has loaded and showShare is set.
        if (!result.hasNext && showShare) {
            // The card gets a localized category title only when there are at least two tag
            // streamers and the category has a non-blank i18n key; otherwise its title stays null.
            if (result.tagStreamers.data.size >= 2 && categoryKey.isNotBlank()) {
                title = StringResolver.getLocalizedString(context, categoryKey)
            }

            val shareItems = sectionList.toList() + HomeListItem.ShareItem(title)
            return Observable.just(Pair(shareItems, result.hasNext))
        }
        return Observable.just(Pair(sectionList, result.hasNext))
    }

}
