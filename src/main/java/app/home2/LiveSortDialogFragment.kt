/*
 * Shows a bottom dialog that lists live sort orders and reports the user's choice through a
 * subject. A caller uses showSortDialog, which builds the fragment with the current order's
 * ordinal in its arguments and returns the subject. The view step fills the recycler with a
 * SortOptionAdapter that highlights that order. Picking an option emits it and dismisses the
 * dialog, while the action button completes the subject without a value.
 */
package app.home2

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.ButtonRecyclerBinding
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.api.live.LiveRepository
import io.reactivex.subjects.PublishSubject

class LiveSortDialogFragment : BaseDialogFragment() {

    private var isLoading = false
    override fun shouldUseNoLimitsLayout(): Boolean = isLoading

    private val dialogWidth = -1
    private val dialogHeight = -2

    override fun getWidth() = dialogWidth
    override fun getHeight() = dialogHeight

    val sortSubject: PublishSubject<LiveRepository.LiveSortOrder> = PublishSubject.create()

    /**
     * Maps the stored ordinal back to its enum constant; when there are no arguments it falls back
     * to the first constant.
     */
    private val nowSortBy by lazy {
        LiveRepository.LiveSortOrder.values().get(
            arguments?.getInt("NOW_SORT_BY", 0) ?: 0
        )
    }

    companion object {
        /**
         * Returns the dialog's subject right after showing it; because a PublishSubject delivers
         * only to current subscribers, the caller should subscribe before the user can pick.
         */
        fun showSortDialog(
            nowSortBy: LiveRepository.LiveSortOrder,
            childFragmentManager: FragmentManager
        ): PublishSubject<LiveRepository.LiveSortOrder> {
            val dialog =
                newInstance(
                    nowSortBy
                )
            dialog.show(childFragmentManager, "LiveSortDialogFragment")
            return dialog.sortSubject
        }

        fun newInstance(
            nowSortBy: LiveRepository.LiveSortOrder
        ): LiveSortDialogFragment {
            val fragment = LiveSortDialogFragment()

            return fragment.apply {
                arguments = Bundle().apply {
                    putInt("NOW_SORT_BY", nowSortBy.ordinal)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mainLayoutBinding = app.ui.binding.ButtonRecyclerBinding.inflate(inflater, container, false)
        setBinding(mainLayoutBinding)
        return mainLayoutBinding.root
    }

    private fun onDoneClick(view: View) {
        // Ends the stream with no selection, so subscribers get completion instead of a value.
        sortSubject.onComplete()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads back the binding stored by setBinding in onCreateView, which runs before this.
        val mainLayoutBinding: ButtonRecyclerBinding = getTypedBinding()

        mainLayoutBinding.recyclerView.apply{
            adapter = SortOptionAdapter(
                inflater = LayoutInflater.from(requireContext()),
                currentSortBy = nowSortBy,
                onSortChange = { newSortBy ->
                    sortSubject.onNext(newSortBy)
                    // Dismiss the dialog after selection
                    dismiss()
                }
            )
        }

        mainLayoutBinding.actionButton.setOnClickListener { onDoneClick(it) }
    }
}
