/*
 * Shows one full-size PlazaView page per category, and every page gets the same banner list and
 * the adapter's click callbacks. setData replaces the categories and banners and redraws every
 * page. emitResume pushes the screen's resume state to all pages through one shared subject, and
 * all pages also share bannerDisposable.
 */
package app.maintab

import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.util.data.Page
import app.home.PlazaView
import io.reactivex.subjects.PublishSubject

@SuppressLint("WrongConstant")
class LivePlazaAdapter(
    private val isVideoMode: Boolean,
    private val bannerDisposable: CompositeDisposable,
) : RecyclerView.Adapter<LivePlazaViewHolder>() {

    /**
     * This list is public and mutable, so changing it without setData or a notify call leaves the
     * list and the shown pages out of step.
     */
    val categories = mutableListOf<Category>()
    /**
     * Read at bind time, so pages bound before setData get the banners of Page.empty.
     */
    private var bannerData = Page.empty<BannerDto>()
    // Shared with every plaza view so they can react to the screen's resume state
    private val resumeSubject = PublishSubject.create<Boolean>()
    /**
     * All three callbacks are read in onBindViewHolder, so set them before data arrives; a page
     * already bound keeps the old value until it is rebound.
     */
    var onItemClicked: ((LiveDto) -> Unit)? = null
    var onShareClicked: (() -> Unit)? = null
    var onTagStreamerClicked: ((Category, Page<UserDto>) -> Unit)? = null

    /**
     * Throws IndexOutOfBoundsException for a position outside categories.
     */
    fun getCategory(position: Int): Category {
        return categories[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LivePlazaViewHolder =
        LivePlazaViewHolder(
            PlazaView(
                lifeSubject = resumeSubject,
                bannerDisposable = bannerDisposable,
                context = parent.context
            ).apply {
                // MATCH_PARENT in both directions makes each page fill the parent.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        )

    override fun onBindViewHolder(holder: LivePlazaViewHolder, position: Int) {
        holder.itemView.run {
            // This smart cast holds because onCreateViewHolder only ever builds PlazaView items.
            this as PlazaView
            setData(
                category = categories[position],
                isVideoMode = isVideoMode,
                showShare = true,
                banners = bannerData.data
            )
            setOnItemClicked(onItemClicked)
            setOnShareClicked(onShareClicked)
            setOnTagStreamerClicked(onTagStreamerClicked)
        }
    }

    fun emitResume(isResume: Boolean) {
        // PublishSubject keeps no last value, so a view that subscribes after this call only sees
        // the next emit.
        resumeSubject.onNext(isResume)
    }

    fun setData(categories: List<Category>, bannerData: Page<BannerDto>) {
        // The list is copied in, so later changes to the caller's list do not reach the adapter;
        // notifyDataSetChanged then rebinds every page.
        this.categories.clear()
        this.categories.addAll(categories)
        this.bannerData = bannerData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Both branches give categories.size, and an empty list yields 0.
        return if (categories.isEmpty()) 0
        else categories.size
    }
}
