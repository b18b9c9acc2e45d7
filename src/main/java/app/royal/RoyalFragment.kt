/*
 * Displays one royal tier: a status ribbon, an image, an enabled-privilege count, a points hint, a
 * progress bar and a grid of privilege items, plus a purchase button. The royal in the arguments
 * bundle is the lookup key. Rendering happens whenever the activity-scoped view model's royals
 * list emits, and uses the entry whose nameI18N matches. The observer is attached in onResume and
 * removed in onPause, so only a resumed page redraws. A purchase reloads the royal center, which
 * sends a fresh list back through the same observer.
 */
package app.royal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.BaseFragment
import app.ui.binding.RoyalFragmentBinding
import app.bindingadapters.StringResolver
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.RoyalCenter
import app.di.ImageLoader
import app.display.DisplayUtil
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.purchase.PurchaseWaveBeeDialog
import toast.ToastEvent
import app.util.ActionObserver
import app.util.formatInt as formatNumber
import app.util.getFormattedString
import app.util.getLocalizedString as getStringByKey

class RoyalFragment : BaseFragment() {
    /**
     * Read lazily from the bundle that newInstance fills. A fragment created without that argument
     * throws on first access.
     */
    private val royal: RoyalCenter.Royal by lazy {
        arguments?.getParcelable<RoyalCenter.Royal>(ROYAL_KEY) ?: error("must provide royal object")
    }
    private val viewModel: RoyalViewModel by activityViewModel()
    /**
     * If no emitted royal matches, the list is ignored and the current rendering stays.
     */
    private val royalsObserver = ActionObserver<List<RoyalCenter.Royal>> { royals ->
        val royal = royals.find { it.nameI18N == royal.nameI18N }
        royal?.let(::renderRoyal)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RoyalFragmentBinding.inflate(inflater, container, false)

        setViewBinding(binding)

        return binding.root
    }

    override fun onPause() {
        super.onPause()

        viewModel.royals.removeObserver(royalsObserver)
    }

    override fun onResume() {
        super.onResume()

        // Each resume attaches the observer again, and LiveData then delivers its latest list, so
        // the page re-renders with current data.
        viewModel.royals.observe(viewLifecycleOwner, royalsObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireBinding() as RoyalFragmentBinding).button.setOnClickListener(::onPurchaseClick)
    }

    private fun renderRoyal(royal: RoyalCenter.Royal) {
        val binding = requireBinding() as RoyalFragmentBinding
        val status = binding.status
        // Statuses other than None, Partial and All leave the ribbon as it was.
        when (royal.status) {
            RoyalCenter.Royal.Status.None -> {
                status.setBackgroundResource(R.drawable.annual_pack_ribbon_grey)
                status.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                status.text = getStringByKey(requireContext(), "royalcenter_status_notachieveyet")
            }

            RoyalCenter.Royal.Status.Partial -> {
                status.setBackgroundResource(R.drawable.annual_pack_ribbon_orange)
                status.setTextColor(ContextCompat.getColor(requireContext(), R.color.pink))
                status.text = getStringByKey(requireContext(), "royalcenter_status_active")
            }

            RoyalCenter.Royal.Status.All -> {
                status.setBackgroundResource(R.drawable.annual_pack_ribbon_grey)
                status.setTextColor(ContextCompat.getColor(requireContext(), R.color.pink))
                status.text = getStringByKey(requireContext(), "royalcenter_status_over")
            }

            else -> {}
        }

        ImageLoader.with(requireContext())
            .load(royal.imageUrl)
            .into(binding.image)

        // For example, 2 Enabled privileges out of 5 append "2 / 5" to the localized title.
        binding.privilegesTitle.text = StringResolver.getLocalizedString(
            requireContext(), "royal_privileges_title"
        ) + " " + (royal.privileges.filter { it.status == RoyalCenter.Royal.Privilege.Status.Enabled }.size)  + " / " + royal.privileges.size

        binding.hint.text = getFormattedString(
            requireContext(), "royalcenter_lv_hint",
            getStringByKey(requireContext(), royal.nameI18N),
            royal.targetPoint.formatNumber()
        )
        // The guideline sits at progress divided by target. For example, 300 of 1200 points places
        // it at 0.25 of the width.
        binding.progressGuideline
            .setGuidelinePercent(royal.progressPoint.toFloat() / royal.targetPoint)
        binding.progressText.text = "${royal.progressPoint.formatNumber()}/${
            royal.targetPoint.formatNumber()
        }"
        val grid = binding.privilegesGrid
        // The grid is built only on the first render. Later renders update the existing item views
        // in place, matching them by titleI18N. Row count rounds up, so 7 privileges give (7 + 2)
        // / 3 = 3 rows.
        if (grid.childCount == 0) {
            // three privilege items per row
            grid.rowCount = (royal.privileges.size + 2) / 3

            val privileges = royal.privileges.map {
                val itemView = PrivilegeItemView(requireContext(), it)
                // UNDEFINED lets GridLayout put each item in the next free cell, and FILL
                // stretches it over that cell.
                val params = GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL),
                    GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL)
                )
                params.setMargins(0, 0, 0, DisplayUtil.dpToPx(4))
                itemView.layoutParams = params
                itemView
            }
            privileges.forEach(grid::addView)
        } else {
            // Privileges with no view whose titleI18N matches are skipped.
            royal.privileges.forEach { privilege ->
                val itemView = grid.children.firstOrNull {
                    it is PrivilegeItemView && it.privilege.titleI18N == privilege.titleI18N
                }
                if (itemView is PrivilegeItemView) {
                    itemView.privilege = privilege
                }
            }
        }
    }

    private fun onPurchaseClick(view: View) {
        val activity = requireActivity() as WaveBaseActivity
        val fragmentManager = parentFragmentManager

        // Both the error and success paths reload the royal center, so the tiers reflect the
        // purchase. A result that carries an error skips the toast.
        PurchaseWaveBeeDialog.purchase(activity, fragmentManager)
            .subscribeBy(onError = {
                viewModel.loadRoyalCenter()
            }) { result ->
                viewModel.loadRoyalCenter()
                if (result.error != null) return@subscribeBy
                val message = getStringByKey(requireContext(), "points_toast_purchase_done")

                ToastEvent.showUserActionToast(
                    requireActivity(),
                    actionType = ToastEvent.ActionType.DialogParams(
                        icon = R.drawable.ic_toast_beetle_success,
                        message = message
                    )
                ).show()
            }
            .addTo(disposables)
    }

    companion object Factory {
        private const val ROYAL_KEY = "ROYAL_KEY"

        /**
         * The royal goes into the arguments, not a field, so it is still available when the system
         * recreates the fragment.
         */
        fun newInstance(royal: RoyalCenter.Royal): RoyalFragment {
            val fragment = RoyalFragment()
            val args = Bundle()
            args.putParcelable(ROYAL_KEY, royal)
            fragment.arguments = args
            return fragment
        }
    }
}
