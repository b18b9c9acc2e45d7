/*
 * Shows a streamer's live-broadcast record screen: a toolbar with back navigation, a hint chosen
 * by the user's region, summaries for the current and previous month, and a list of recent
 * broadcasts. onCreateView inflates the binding and passes it to setViewBinding, and onViewCreated
 * reads it back with requireBinding to wire the views. Each value from the view model pairs a
 * diamond-mission flag with the record; the flag goes into both month summaries. The recent list
 * then either fills the single, lazily built adapter or is replaced by an empty-state card.
 */
package liverecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.FragmentActivityProvider
import app.bindingadapters.StringResolver
import app.chat.FragmentHost2
import app.ui.binding.MyLiveRecordBinding
import app.util.getLocalizedString
import app.util.getUserModel
import com.google.android.material.card.MaterialCardView
import com.privolor.waveradio.R
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LiveRecordFragment : BaseFragment() {

    private val mainTabView: FragmentHost2 by FragmentActivityProvider(this)

    private val viewModel by viewModel<LiveRecordViewModel>()

    private val preferenceStorage by inject<PreferenceStorage>()

    /**
     * Built on first use and then reused by every later non-empty emission. Its only builder is
     * RecentLiveRecordItem, so each row is a RecentLiveRecord bound by RecentLiveRecordViewHolder.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf<ItemBuilder<*>>(RecentLiveRecordItem())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = MyLiveRecordBinding.inflate(inflater, container, false).also { binding ->
        setViewBinding(binding)
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding<MyLiveRecordBinding>().apply {
            toolbar.apply {
                title = getLocalizedString(requireContext(), "settings_btn_liverecord")
                setNavigationOnClickListener {
                    mainTabView.onBackPressed()
                }
            }

            // The user can be null; the "== true" checks below make a null user fall through to
            // the generic hint.
            val dto = getUserModel().currentUser()

            val emptyStateCard = root.findViewById<MaterialCardView>(R.id.emptyRecordCard)
            val recentRecordView = root.findViewById<RecyclerView>(R.id.recentRecordView)

            titleText.apply {
                text = StringResolver.getLocalizedString(
                    requireContext(),
                    when {
                        // Japan is tested before Thailand, so if both checks held, the Japanese
                        // hint would win.
                        dto?.isStreamerRegionAtJapan() == true -> {
                            "liverecordpage_hint_jp"
                        }
                        dto?.isStreamerRegionAtThai() == true -> {
                            "liverecordpage_hint_th"
                        }
                        else -> {
                            "liverecordpage_hint"
                        }
                    }
                )
            }

            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed
            // and is not added twice when the view is recreated. LiveData hands a recreated view
            // the last loaded value, because the view model fetches only once.
            viewModel.liveRecords.observe(viewLifecycleOwner) { liveData ->
                val isDiamondMissionEnabled = liveData.first
                val myLiveRecord = liveData.second

                firstItemView.setItem(
                    MonthState.CurrentMonth(
                        isDiamondMissionEnabled,
                        myLiveRecord.currentMonth
                    )
                )
                secondItemView.setItem(
                    MonthState.PreviousMonth(
                        isDiamondMissionEnabled,
                        myLiveRecord.lastMonth
                    )
                )

                val recentLiveRecords = myLiveRecord.recentLiveRecords
                // A null list and an empty list both show the empty card. Both visibilities are
                // set on every emission, so the screen stays right when later data switches
                // between the empty and non-empty cases.
                if (recentLiveRecords.isNullOrEmpty()) {
                    emptyStateCard.visibility = View.VISIBLE
                    recentRecordView.visibility = View.GONE
                } else {
                    emptyStateCard.visibility = View.GONE
                    recentRecordView.visibility = View.VISIBLE

                    recentRecordView.adapter = adapter
                    adapter.updateItems(myLiveRecord.recentLiveRecords, false)
                }
            }
        }
    }

    companion object
}
