/*
 * Hosts the collection gift screens for one user in a single container view. It reads the user id,
 * display mode and toolbar title from the launching Intent. On first creation it adds a list
 * fragment chosen by the mode's target: by campaign, by month or by year. Screens opened through
 * showFragment are stacked on the back stack, and the back callback pops them before it finishes
 * the activity.
 */
package com.privolor.waveradio.collections.gift

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit

import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.gift.model.CollectionTarget
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode

import app.ui.binding.FrameContainerBinding
import app.util.enableEdgeToEdge
import app.util.getParcelableExtraCompat
import app.gift.ui.FragmentController

import org.koin.androidx.viewmodel.ext.android.viewModel

class CollectionGiftActivity : BaseRadioActivity(), FragmentController {

    /**
     * These are lazy, so the Intent is read on first use, and a missing user id or mode throws at
     * that point.
     */
    private val userId by lazy { intent.getStringExtra(BUNDLE_USER_ID) ?: throw IllegalStateException("wrong user id") }
    private val mode by lazy { intent.getParcelableExtraCompat(BUNDLE_MODE, ICollectionDisplayMode::class.java) ?: throw IllegalStateException("wrong mode") }
    private val toolbarTitle by lazy { intent.getStringExtra(BUNDLE_TOOLBAR_TITLE) ?: "" }

    private val viewModel by viewModel<CollectionGiftViewModel>()

    companion object {
        private const val BUNDLE_USER_ID = "bundle_user_id"
        private const val BUNDLE_MODE = "bundle_mode"
        private const val BUNDLE_TOOLBAR_TITLE = "bundle_toolbar_title"

        // By default it opens browse mode with an empty toolbar title.
        fun start(context: Context, userId: String, mode: ICollectionDisplayMode = ICollectionDisplayMode.Browse(), toolbarTitle: String = "") {
            context.startActivity(createIntent(context, userId, mode, toolbarTitle))
        }

        private fun createIntent(context: Context, userId: String, mode: ICollectionDisplayMode, toolbarTitle: String): Intent {
            return Intent(context, CollectionGiftActivity::class.java).apply {
                putExtra(BUNDLE_USER_ID, userId)
                putExtra(BUNDLE_MODE, mode)
                putExtra(BUNDLE_TOOLBAR_TITLE, toolbarTitle)
            }
        }
    }

    /**
     * add keeps the previous fragment under the new one rather than replacing it, and the back
     * stack entry lets back undo it.
     */
    override fun showFragment(f: Fragment) {
        supportFragmentManager.commit {
            add(R.id.container, f, f.tag)
            addToBackStack(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The inflated root gets the container id so that every transaction aimed at
        // R.id.container lands in this view.
        setContentView(FrameContainerBinding.inflate(layoutInflater).root.apply { id = R.id.container })
        // This runs on every creation, including recreation, so the view model gets the user and
        // mode each time.
        viewModel.selectUserMode(userId, mode)

        onBackPressedDispatcher.addCallback(this, backCallback)

        // After recreation the fragment manager restores the existing fragments, so the first list
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                val fragment = when (val target = mode.target) {
                    is CollectionTarget.ByCampaign -> {
                        // A campaign carried by the target is used first, and the view model
                        // supplies one only when it is null.
                        val campaignData = target.campaignDto ?: viewModel.getCampaign()
                        CollectionGiftListByCampaignFragment.newInstance(campaignData, target.year, toolbarTitle)
                    }
                    is CollectionTarget.ByMonth -> {
                        CollectionGiftListByMonthFragment.newInstance(target.year, toolbarTitle)
                    }
                    is CollectionTarget.ByYear -> {
                        CollectionGiftListByYearFragment()
                    }
                }
                add(R.id.container, fragment, fragment.tag)
            }
        }
    }

    /**
     * Enabled from construction, so every back press comes here rather than to the default
     * handling.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val backStackEntryCount: Int = supportFragmentManager.backStackEntryCount
            // With entries, the top fragment in the container is popped immediately and also
            // removed in a separate transaction. With no entries the activity finishes.
            if (backStackEntryCount > 0) {
                val beginTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                val findFragmentById: Fragment? = supportFragmentManager.findFragmentById(R.id.container)
                if (findFragmentById != null) {
                    supportFragmentManager.popBackStackImmediate()
                    beginTransaction.remove(findFragmentById)
                }
                beginTransaction.commit()
                return
            }
            finish()
        }
    }

}
