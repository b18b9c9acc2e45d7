/*
 * Shows the royal center screen: a toolbar, a button that opens a web URL, and a tabbed pager of
 * royal entries fed by RoyalViewModel. createIntent stores an optional target level as an int
 * extra, and the lazy targetLevel reads it back as a nullable value. Each royals emission updates
 * the adapter's list, but the pager wiring and the starting page are set only on the first
 * emission.
 */
package com.privolor.waveradio.maintab.royal

import app.bindingadapters.runOnApi35OrFallback
import app.bindingadapters.applyWindowInsetsListener
import app.royal.RoyalPagerAdapter
import app.royal.RoyalViewModel
import databinding.ActivityRoyalCenterBinding
import app.util.openInCustomTab
import app.util.getLocalizedString
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.RoyalCenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoyalCenterActivity : BaseRadioActivity() {
    companion object {
        private const val TARGET_LEVEL_KEY = "TARGET_LEVEL_KEY"

        /**
         * Passing no level stores -1, so the extra is always present when this intent is used.
         */
        fun createIntent(context: Context, targetLevel: Int? = null): Intent {
            return Intent(context, RoyalCenterActivity::class.java).apply {
                // -1 marks that no target level was given
                putExtra(TARGET_LEVEL_KEY, targetLevel ?: -1)
            }
        }
    }

    private val viewModel: RoyalViewModel by viewModel()

    /**
     * Null when there are no extras or the stored value is -1; the extra is read once, on first
     * access.
     */
    private val targetLevel: Int? by lazy {
        intent.extras?.getInt(TARGET_LEVEL_KEY).let {
            if (it == -1) null else it
        }
    }

    private lateinit var pagerAdapter: RoyalPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityRoyalCenterBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        runOnApi35OrFallback {
            binding.root.applyWindowInsetsListener()
        }

        binding.toolbar.apply {
            title = getLocalizedString("royalcenter_title")
            setNavigationOnClickListener { finish() }
        }

        pagerAdapter = RoyalPagerAdapter(this, supportFragmentManager, lifecycle)

        viewModel.webUrl.observe(this) { url ->
            binding.urlButton.setOnClickListener {
                url.openInCustomTab(this)
            }
        }
        viewModel.royals.observe(this) { royalList ->
            pagerAdapter.royals = royalList
            binding.viewPager.apply {
                // The adapter is null only on the first emission, so the mediator is attached and
                // the starting page chosen once; later lists only replace the adapter's data.
                if (adapter == null) {
                    // Swiping is off, so pages change only through the tabs.
                    isUserInputEnabled = false
                    adapter = pagerAdapter
                    TabLayoutMediator(
                        binding.tabLayout,
                        this
                    ) { tab, position ->
                        tab.text = pagerAdapter.getPageTitle(position)
                    }.attach()

                    // With level 3 the pager opens the first royal whose nameI18N is
                    // "royalcenter_lv3"; if none matches it stays on page 0, and the Partial
                    // search below is skipped because this branch yields a non-null Unit.
                    targetLevel?.let { level ->
                        val targetTitleKey = "royalcenter_lv$level"
                        val index = royalList.indexOfFirst {
                            it.nameI18N == targetTitleKey
                        }
                        if (index != -1) {
                            setCurrentItem(index, false)
                        }
                    } ?: run {
                        // Without a target, the first royal with Partial status is shown, or page
                        // 0 if none has it.
                        val index = royalList.indexOfFirst {
                            it.status == RoyalCenter.Royal.Status.Partial
                        }
                        if (index != -1) {
                            setCurrentItem(index, false)
                        }
                    }
                }
            }
        }
    }
}
