/*
 * Shows the deco center as a tabbed pager whose tabs come from the view model, with swiping turned
 * off so pages change only through the tab strip. The first tabs emission attaches the adapter,
 * links it to the tab layout and jumps to the tab type passed in the launch intent, if there is
 * one. Later emissions only replace the adapter's tabs. The view model also drives the loading
 * dialog and error toasts, and it starts the bee purchase flow when points run short.
 */
package com.privolor.waveradio.maintab.deco

import activityresult.ActivityResultStarter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback as runAfterInsets
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.DecoCenter.Tab
import com.privolor.waveradio.util.customview.CenteredDialog
import app.ui.binding.TabPagerBinding4
import deco.ui.DecoCenterViewModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import purchase.PurchaseBeeDialog
import toast.ToastEvent
import app.util.ActionObserver
import app.util.getLocalizedString

class DecoCenterActivity: BaseRadioActivity() {
    private lateinit var pagerAdapter: DecoTabAdapter


    private val viewModel: DecoCenterViewModel by viewModel()
    private val loadingDialog by lazy {
        CenteredDialog(this)
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, DecoCenterActivity::class.java)

        /**
         * The extra key written here must match the one read in getDecoType. Callers reach this
         * builder only through startForResult2.
         */
        private fun createIntentForType(context: Context, type: Tab.Type): Intent =
            createIntent(context).putExtra("bundle_deco_type", type)

        /**
         * The safe cast returns null when the extra is absent or is not a Tab.Type, so the
         * activity then opens on its default tab.
         */
        fun getDecoType(intent: Intent): Tab.Type? =
            intent.getSerializableExtra("bundle_deco_type") as? Tab.Type

        fun startForResult2(activity: Activity, type: Tab.Type) =
            ActivityResultStarter(activity)
                .startForResult(createIntentForType(activity, type))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TabPagerBinding4.inflate(layoutInflater)
        setContentView(binding.root)

        runAfterInsets {
            binding.root.applyWindowInsetsListener()
        }

        // Assigned before any observer is registered because the tabs observer and configureTab
        // both read this lateinit field.
        pagerAdapter = DecoTabAdapter(
            this,
            supportFragmentManager,
            lifecycle,
        )
        // toolbar
        binding.toolbar.run {
            title = getLocalizedString("decocenter_title")
            setNavigationOnClickListener(::onBackClicked)
        }
        // tabs
        viewModel.tabs.observe(this, ActionObserver { tabs ->
            pagerAdapter.setTabs(tabs)
            binding.viewPager.run {
                isUserInputEnabled = false // block swipe of view-pager
                // The adapter is still null only on the first emission, so the mediator and the
                // tab listener are attached once and are not stacked on later tab updates.
                if (adapter == null) {
                    adapter = pagerAdapter
                    TabLayoutMediator(
                        binding.tabLayout,
                        this,
                        ::configureTab
                    ).attach()

                    // scroll to extra type
                    getDecoType(intent)?.let { type ->
                        pagerAdapter.indexOfType(type).takeIf { it >= 0 }?.run {
                            // A negative index means the type is not among the tabs, and takeIf
                            // then skips the jump. If the type sits at index 2, the pager jumps
                            // straight to page 2 with no scroll animation.
                            binding.viewPager.setCurrentItem(this, false)
                        }
                    }

                    binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        // Tapping the tab that is already selected asks the view model to refresh.
                        // Selecting and unselecting need no handling because the mediator already
                        // moves the pager.
                        override fun onTabReselected(tab: TabLayout.Tab) {
                            viewModel.refreshAction.invoke(Unit)
                        }
                        override fun onTabSelected(tab: TabLayout.Tab) {}
                        override fun onTabUnselected(tab: TabLayout.Tab) {}
                    })
                }
            }
        })
        // The toast shows only when the purchase result has a null productId. Errors are only
        // logged, and the subscription is held in disposables.
        viewModel.insufficientPointEvent.observe(this, ActionObserver {
            PurchaseBeeDialog.requestPurchase(this@DecoCenterActivity, supportFragmentManager)
                .subscribeBy(
                    onError = Logger::i,
                    onSuccess = { result ->
                        if (result.productId == null) {
                            showToast(
                                ToastEvent.ActionType.DialogParams(
                                    R.drawable.ic_bee_fly,
                                    getLocalizedString("points_toast_purchase_done")
                                )
                            )
                        }
                    }
                ).addTo(disposables)
        })
        viewModel.loading.observe(this, ActionObserver {
            // The lazy dialog is built the first time the loading state is observed.
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        })
        viewModel.errorState.observe(this, ActionObserver {
            ToastEvent.showUserActionToast(this, it).show()
        })
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Tab labels are the adapter's page titles at the same position.
        tab.text = pagerAdapter.getPageTitle(position)
    }

    private fun onBackClicked(view: View) = finish()
}
