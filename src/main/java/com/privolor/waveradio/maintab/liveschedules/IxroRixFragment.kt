/*
 * Lists the live schedules and lets the user add one. The view model is shared at activity scope;
 * its view state feeds a local adapter of day headers and schedule rows, and `refresh` is called
 * once the observer is set. The create button checks the title, works out the next full hour and
 * hands it to the view model. Deletes come from each row's delete button. Any failure shows a
 * toast, while `Loading` changes nothing on screen.
 */
package com.privolor.waveradio.maintab.liveschedules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.bindingadapters.addPositionListener
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.liveschedules.IxroRixItem
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import toast.ToastEvent
import java.util.concurrent.TimeUnit

/** Lists the live schedules by day; a title and a description schedule a live at the next full hour (sent in epoch seconds). */
class IxroRixFragment : BaseFragment() {
    /**
     * Shared by the activity's fragments, so the list outlives this view; `refresh` in
     * `onViewCreated` starts it over each time the view is created.
     */
    private val viewModel: IxroRixViewModel by activityViewModel()
    private val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ixrorix, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleInput: EditText = view.requireViewById(R.id.title_input)
        val descriptionInput: EditText = view.requireViewById(R.id.description_input)
        view.requireViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            // The next page loads when the list reaches its end; the view model knows whether there is one
            it.addPositionListener { viewModel.loadMore() }
        }
        view.requireViewById<View>(R.id.create_button).setOnClickListener {
            val title = titleInput.text.toString().trim()
            // Only the title is required; an empty description is sent as is.
            if (title.isEmpty()) {
                showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("liveschedule_title_empty")))
                return@setOnClickListener
            }
            // Example: at 10:25:00 the millis divided by one hour floor to 10 o'clock, plus one
            // gives 11:00, and dividing by 1000 gives seconds. At exactly 10:00:00 the result is
            // also 11:00. Full hours here are UTC hours, so a zone with a half-hour offset sees
            // them on the half hour.
            val hour = TimeUnit.HOURS.toMillis(1)
            viewModel.create((System.currentTimeMillis() / hour + 1) * hour / 1000, title, descriptionInput.text.toString().trim())
            // The inputs are cleared as soon as the request is sent, not when it succeeds.
            titleInput.text.clear()
            descriptionInput.text.clear()
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is IxroRixViewModel.ViewState.Loaded -> adapter.submit(state.items)
                is IxroRixViewModel.ViewState.Error -> showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("liveschedule_failed")))
                else -> Unit
            }
        }
        viewModel.refresh()
    }

    /**
     * The list holds two view types: 1 for a schedule row and 0 for a day header. `submit`
     * replaces the whole list and rebinds every row.
     */
    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<IxroRixItem<*>> = emptyList()

        fun submit(newItems: List<IxroRixItem<*>>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = if (items[position] is IxroRixItem.Schedule) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 1) {
                // The row's delete tap passes only the schedule id to the view model.
                IxroRixViewHolder(inflater.inflate(R.layout.item_ixrorix, parent, false)) { viewModel.delete(it.ixroRix.scheduleId) }
            } else {
                // `onBindViewHolder` casts this holder's root view to `TextView`, so the
                // `item_ixrorix_day` layout's root must be one.
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ixrorix_day, parent, false)) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Both casts hold only while `getItemViewType` maps `Schedule` to 1 and everything
            // else to 0.
            when (val item = items[position]) {
                is IxroRixItem.Schedule -> (holder as IxroRixViewHolder).bindItem(item)
                is IxroRixItem.DayDivider -> (holder.itemView as TextView).text = item.day
            }
        }
    }

    companion object {
        fun newInstance() = IxroRixFragment()
    }
}
