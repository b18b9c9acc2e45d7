/*
 * Opens the daily mission screen. start() puts an entry source and a selected tab into the intent,
 * and onCreate reads them back through lazy properties to build the wrapper fragment. If either
 * extra is missing, it falls back to the profile source and the check-in tab.
 */
package com.privolor.waveradio.maintab.daily

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import app.dailymission.ui.EntrySource
import app.util.getParcelableExtraCompat
import app.util.getSerializableExtraCompat
import com.privolor.waveradio.FragmentStackActivity

@StabilityInferred(parameters = 0)
internal class DailyMissionActivity : FragmentStackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when state is restored, so the fragment is added only on first creation.
        if (savedInstanceState == null) {
            attachFragment(DailyMissionWrapperFragment.newInstance(source, selectedTabData = tab))
        }
    }

    /**
     * Read lazily on first access in onCreate, once the intent is available.
     */
    private val source by lazy {
        intent.getSerializableExtraCompat(BUNDLE_SOURCE, EntrySource::class.java) ?: EntrySource.FromProfile
    }

    private val tab by lazy {
        intent.getParcelableExtraCompat(BUNDLE_TAB, TabData::class.java) ?: TabData.CheckIn
    }

    companion object {
        private const val BUNDLE_SOURCE = "bundle_source"
        private const val BUNDLE_TAB = "bundle_tab"
        fun start(
            context: Context,
            source: EntrySource,
            selectedTabData: TabData,
        ) {
            val intent = Intent(context, DailyMissionActivity::class.java).apply {
                putExtra(BUNDLE_SOURCE, source)
                putExtra(BUNDLE_TAB, selectedTabData)
            }
            context.startActivity(intent)
        }
    }
}
