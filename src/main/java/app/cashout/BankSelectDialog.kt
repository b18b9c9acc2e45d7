/*
 * Shows a list of OptionInfo choices in a dialog and streams the user's taps to the caller. The
 * DataSource stored in the arguments decides where the items come from and which toolbar title is
 * shown. Items come either from a JSON asset parsed with Gson or from a list carried inside the
 * DataSource itself. Callers build the dialog with newInstance, call showForSelection, and
 * subscribe to the returned subject. Dismissing the dialog completes that subject.
 */
package app.cashout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.getLogTag
import app.ui.binding.ToolbarListBinding2
import app.util.getLocalizedString
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.maintab.cashout.kyc.OptionInfo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject

class BankSelectDialog : BaseDialogFragment() {

    private val width: Int = -1
    private val height: Int = -1
    private val gson: Gson by inject()
    /**
     * Every tap emits an item and the dialog stays open, so a subscriber may receive several
     * selections. A PublishSubject only delivers items that arrive after the subscription is made.
     */
    private val selectionSubject = PublishSubject.create<OptionInfo>()  // Single subject for all selections

    // Data source configuration
    private val dataSource by lazy {
        // Throws if the arguments or this key are missing, so instances must be created through
        // newInstance.
        requireArguments().getSerializable(BUNDLE_SOURCE) as DataSource
    }

    // RecyclerView adapter
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(OptionItemDelegate(::onItemClicked))
        )
    }
    private var dismissible: Boolean = false

    override fun getHeight(): Int = height

    override fun getWidth(): Int = width

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ToolbarListBinding2
            .inflate(inflater, container, false)
            .run {
                // The binding is kept on the base class, and onViewCreated casts it back to
                // ToolbarListBinding2.
                binding = this
                root
            }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Once the subject is completed it ignores further items, so this dialog instance cannot
        // deliver selections after it is dismissed.
        selectionSubject.onComplete()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as ToolbarListBinding2).apply {
            // The when is exhaustive over the sealed DataSource, so adding a subclass requires a
            // new branch here. Each branch fills the adapter first and then yields the title.
            toolbar.title = when (val source = dataSource) {
                is DataSource.TaiwanBankJson -> {
                    loadBankJson(source.fileName)
                    getLocalizedString(requireContext(), "kycpage_bankcodeselectpage_title")
                }

                is DataSource.JapanBank -> {
                    adapter.updateItems(source.jpBankList, false)
                    getLocalizedString(requireContext(), "kycpage_bankcodeselectpage_title")
                }

                is DataSource.AccountType -> {
                    adapter.updateItems(source.list, false)
                    getLocalizedString(requireContext(), "kyc_jp_account_type")

                }


                is DataSource.InvoiceType -> {
                    adapter.updateItems(source.list, false)
                    getLocalizedString(requireContext(), "jp_kycpage_invoiceblock_status")
                }
            }

            recyclerView.adapter = adapter
            toolbar.setNavigationOnClickListener(::onCloseClicked)
        }
    }

    override fun shouldUseNoLimitsLayout(): Boolean = dismissible

    private fun loadBankJson(fileName: String) {
        val json = readAsset(fileName)
        val listType = object : TypeToken<List<OptionInfo>>() {}.type
        // A malformed JSON file makes fromJson throw, and that happens inside onViewCreated.
        val bankList = gson.fromJson<List<OptionInfo>>(json, listType)
        adapter.updateItems(bankList, false)
    }

    private fun readAsset(fileName: String): String {
        // The asset is read synchronously on the calling thread. The use block closes the reader
        // even if reading fails.
        return requireActivity().assets.open(fileName)
            .bufferedReader()
            .use { it.readText() }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    // Selection handling
    private fun onItemClicked(item: OptionInfo) {

        selectionSubject.onNext(item)

    }

    fun showForSelection(
        fragmentManager: FragmentManager
    ): PublishSubject<OptionInfo> {
        // The show transaction is committed asynchronously and the subject is returned at once.
        // The caller can therefore subscribe before the list is on screen.
        show(fragmentManager, getLogTag())
        return selectionSubject
    }

    companion object {
        private const val BUNDLE_SOURCE = "bundle_source"

        fun newInstance(source: DataSource): BankSelectDialog {
            return BankSelectDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_SOURCE, source)
                }
            }
        }
    }
}
