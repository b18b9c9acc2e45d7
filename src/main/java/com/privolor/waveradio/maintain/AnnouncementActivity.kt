/*
 * Shows a maintenance notice built from the MaintainDto passed in the launch intent. The notice
 * shows its title and a scrollable description. Back presses are swallowed, so the only way out
 * shown here is a skip button. That button appears only when isResourceTrue() holds, and it
 * finishes the screen with RESULT_OK. The Launcher companion builds the intent and picks how to
 * start the screen.
 */
package com.privolor.waveradio.maintain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.app.TaskStackBuilder
import androidx.core.view.isVisible
import bindingadapters.applyPadding
import app.bindingadapters.applySystemInsetsToRoot
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.maintain.MaintainDto
import app.liveroom.MaintenanceAnnouncer
import org.koin.android.ext.android.inject
import app.util.enableEdgeToEdge
import app.util.getParcelableExtraCompat
import app.util.isResourceTrue

class AnnouncementActivity : BaseRadioActivity() {

    private val viewModel: MaintenanceAnnouncer by inject()

    /**
     * Enabled from creation and registered in onCreate with this activity as owner, so it takes
     * every back press while the screen is active.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // intentionally do nothing: back navigation is blocked on this screen
        }
    }

    /**
     * Takes a View so it fits a click-listener method reference.
     */
    private fun finishWithOk(@Suppress("UNUSED_PARAMETER") view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // A missing extra gives null, and both texts below are then set to null.
        val maintainStatus = intent.getParcelableExtraCompat(BUNDLE_CONTENT, MaintainDto::class.java)
        val binding = AnnouncementBinding.inflate(layoutInflater).also { binding ->
            setBinding(binding)
            setContentView(binding.root)
        }
        // Pads the spacers by the system-bar insets so content stays clear of the bars under
        // edge-to-edge.
        binding.applySystemInsetsToRoot { insets ->
            binding.topSpace.applyPadding(top = insets.top)
            binding.bottomSpace.applyPadding(bottom = insets.bottom)
        }


        binding.apply {
            subtitleText.text = maintainStatus?.title
            nameText.movementMethod = ScrollingMovementMethod.getInstance()
            nameText.text = maintainStatus?.description

            // Leaves only the apply block, so the back callback and emitStop still run; the button
            // keeps its layout visibility.
            if (isResourceTrue().not())
                return@apply
            waveSkipBtn.isVisible = true
            waveSkipBtn.setOnClickListener(this@AnnouncementActivity::finishWithOk)
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Runs only after the layout and back callback are set up.
        viewModel.emitStop()
    }

    companion object Launcher {
        internal const val BUNDLE_CONTENT = "bundle_content"

        fun createIntent(context: Context, dto: MaintainDto): Intent {
            return Intent(context, AnnouncementActivity::class.java).apply {
                putExtra(BUNDLE_CONTENT, dto)
            }
        }

        fun start(
            context: Context,
            dto: MaintainDto
        ) {
            context.startActivity(createIntent(context, dto))
        }

        /**
         * With a live BaseRadioActivity on top, the splash starts and then this screen from it;
         * otherwise a TaskStackBuilder starts the screen from the given context.
         */
        fun startOrRestore(
            context: Context,
            dto: MaintainDto
        ) {
            val activityRef = (context.applicationContext as WaveApplication).topActivity
            val activity = activityRef?.get()
            if (activity is BaseRadioActivity && activity.isDestroyed.not()) {
                SplashActivity.launchSplash(activity)
                this@Launcher.start(activity, dto)
            } else {
                TaskStackBuilder.create(context)
                    .addNextIntent(createIntent(context, dto))
                    .startActivities()
            }
        }
    }
}
