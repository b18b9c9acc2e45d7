/*
 * Shows admin options in a dialog and reports the one picked as an Observable. create stores the
 * items as a parcelable list in the arguments. onViewCreated reads them back, sorts them by option
 * order and fills the adapter. Clicking an option emits it and dismisses the dialog. Every
 * dismissal, including taps on the container or header, completes the stream, so a subscriber gets
 * at most one option followed by completion.
 */
package liveroom.admin.option

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.ui.binding.RecyclerPanelBinding
import app.util.toArrayList
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.live.admin.liveroom.option.AdminOptionItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.Logger

class AdminOptionDialog : BaseDialogFragment() {
    companion object {
        fun create(adminOptionTypes: List<AdminOptionItem>): AdminOptionDialog {
            return AdminOptionDialog().apply {
                arguments = bundleOf(
                    "bundle_key_option_items" to adminOptionTypes.toArrayList()
                )
                // Reads the arguments straight back and logs an error, noting whether the input
                // list was empty, if no list can be read.
                if (getOptionItems(requireArguments()) == null) {
                    "check list => ${adminOptionTypes.isEmpty()}".let { msg ->
                        Logger.e(Throwable("RoomAdminOption"), msg)
                    }
                }
            }
        }

        fun getOptionItems(args: Bundle): ArrayList<AdminOptionItem>? {
            return args.getParcelableArrayList<AdminOptionItem>("bundle_key_option_items")
        }
    }

    /**
     * The subject does not replay, so picks made before subscribing are lost; subscribing right
     * after this call catches any click.
     */
    fun showAndObserve(fragmentManager: FragmentManager): Observable<AdminOptionItem> {
        show(fragmentManager, "LiveRoomAdmin")
        return optionSubject
    }

    /**
     * Created once per dialog instance; after onComplete it emits nothing more, so a dismissed
     * instance cannot report another pick.
     */
    private val optionSubject: PublishSubject<AdminOptionItem> = PublishSubject.create()

    /**
     * Lazy so the adapter is built on first use in onViewCreated, when context is available to
     * LayoutInflater.from.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            orientation = 1,
            builderArgs = arrayOf<ItemBuilder<*>>(
                AdminOptionDelegate { option: AdminOptionItem ->
                    optionSubject.onNext(option)
                    // Emitting before dismiss means the pick is delivered before onDismiss
                    // completes the subject.
                    dismiss()
                }
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerPanelBinding.inflate(inflater, container, false).also {
            setBinding(it)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (typedBinding as RecyclerPanelBinding).apply {
            with(recyclerView) {
                adapter = this@AdminOptionDialog.adapter
                setHasFixedSize(true)
            }

            // With no stored list, the dialog closes at once and the subject completes without
            // emitting.
            getOptionItems(requireArguments())?.let { list ->
                adapter.updateItems(list.sortedWith(AdminOptionComparator()), showLoadMore = false)
            } ?: run {
                dismiss()
            }

            containerLayout.setOnClickListener {
                dismiss()
            }
            headerView.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        optionSubject.onComplete()
    }

    override fun getHeight(): Int
        = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getWidth(): Int
        = ViewGroup.LayoutParams.MATCH_PARENT

    override fun shouldUseNoLimitsLayout(): Boolean {
        return false
    }

    class AdminOptionComparator : Comparator<AdminOptionItem> {
        override fun compare(first: AdminOptionItem, second: AdminOptionItem): Int {
            // Ascending by option.order; sortedWith is stable, so items with equal order keep
            // their argument order.
            return compareValues(first.option.order, second.option.order)
        }
    }

}
