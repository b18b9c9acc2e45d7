/*
 * Shows a subscription list screen for one user. Callers build an intent with createIntent, which
 * stores a user id, a subscription direction and a flag as extras, and start it with launch.
 * onCreate reads those extras back through the companion getters, sets the title from the
 * direction and adds a SubscribeFragment built from the same three values. If any of the three
 * cannot be read, onCreate throws IllegalArgumentException.
 */
package com.privolor.waveradio.subscribe

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.TaskStackBuilder
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import app.ui.binding.BannerBinding
import app.accountlogin.MainTab
import app.util.enableEdgeToEdge
import app.util.setLocalizedText
import app.bindingadapters.setMargins
import app.bindingadapters.applySystemInsetsToRoot

@StabilityInferred(parameters = 1)
class SubscribeListActivity : BaseRadioActivity() {

    companion object {

        private const val BUNDLE_KEY_USER_ID = "bundle_key_user_id"
        private const val BUNDLE_KEY_SUBSCRIBE_TYPE = "bundle_key_subscribe_type"
        private const val BUNDLE_KEY_IS_SUBSCRIBE = "bundle_key_is_subscribe"

        /**
         * The direction enum is stored as a Serializable extra, so getSubscriptionType must read
         * it back as Serializable.
         */
        fun createIntent(
            context: Context,
            userId: String,
            type: SubscriptionDirectionType,
            isSubscribe:Boolean
        ): Intent {
            val intent: Intent = Intent(context, SubscribeListActivity::class.java)
            intent.putExtra(BUNDLE_KEY_USER_ID, userId)
            intent.putExtra(BUNDLE_KEY_SUBSCRIBE_TYPE, type)
            intent.putExtra(BUNDLE_KEY_IS_SUBSCRIBE, isSubscribe)
            return intent
        }

        fun getUserId(intent: Intent): String? {
            val bundle = intent.extras
            return bundle?.getString(BUNDLE_KEY_USER_ID, null)
        }

        /**
         * Bundle.getBoolean returns false when the key is absent, so this yields null only when
         * the intent has no extras at all.
         */
        fun getSubscribeFlag(intent: Intent): Boolean? {
            val bundle = intent.extras
            return bundle?.getBoolean(BUNDLE_KEY_IS_SUBSCRIBE)
        }

        /**
         * From API 33 (TIRAMISU) the typed getSerializable overload is used. Older versions use
         * the untyped call with a safe cast, so a value of another type also gives null.
         */
        fun getSubscriptionType(intent: Intent): SubscriptionDirectionType? {
            val subscriptionDirectionType: SubscriptionDirectionType?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val bundle = intent.extras
                subscriptionDirectionType = bundle?.getSerializable(
                    BUNDLE_KEY_SUBSCRIBE_TYPE,
                    SubscriptionDirectionType::class.java
                )
            } else {
                val bundle = intent.extras
                subscriptionDirectionType =
                    bundle?.getSerializable(BUNDLE_KEY_SUBSCRIBE_TYPE) as? SubscriptionDirectionType
            }

            return subscriptionDirectionType
        }

        // Starts the intent from the live top activity, or behind MainActivity when there is none.
        fun launch(
            context: Context,
            intent: Intent
        ) {
            // Set only when an existing live BaseRadioActivity starts the intent. It decides
            // whether the fallback task stack is built.
            var hasActivity = false
            (context.applicationContext as WaveApplication).topActivity?.get()?.let {
                // A destroyed top activity is skipped, so in that case the fallback path runs
                // instead.
                if (it is BaseRadioActivity && !it.isDestroyed) {
                    hasActivity = true
                    SplashActivity.prepareForLaunch(it)
                    it.startActivity(intent)
                }
            }
            if (!hasActivity) {
                val taskIntent =
                    MainActivity.createIntent(context, MainTab.HOME, suppressFtue = false)
                // The new stack holds MainActivity's parent chain, then MainActivity on the HOME
                // tab, then this screen on top. Pressing back from the list then lands on the home
                // tab rather than leaving the app.
                val taskStackBuilder = TaskStackBuilder.create(context)
                taskStackBuilder.addParentStack(MainActivity::class.java)
                taskStackBuilder.addNextIntent(taskIntent)
                taskStackBuilder.addNextIntent(intent)
                taskStackBuilder.startActivities()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so edge-to-edge is set up before the base class creates
        // the activity.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        val inflated = BannerBinding.inflate(this.layoutInflater)
        binding = inflated
        setContentView(inflated.root)
        // Under edge-to-edge, the divider is pushed below the top system bar inset and the
        // container above the bottom one.
        inflated.applySystemInsetsToRoot {
            inflated.divider.setMargins(top = it.top)
            inflated.container.setMargins(bottom = it.bottom)
        }

        // binding is the inherited field set just above, so this cast always sees the
        // BannerBinding inflated here.
        val content = binding as BannerBinding
        content.image.setOnClickListener(this::onCloseClicked)

        // The when covers every direction value, so it needs no else branch. Dummy passes an empty
        // string as the text key.
        content.label.setLocalizedText(
            when (getSubscriptionType(this.intent)
                ?: throw IllegalArgumentException("Required value was null.")) {
                SubscriptionDirectionType.Dummy -> ""
                SubscriptionDirectionType.Subscribing -> "dj_subscription_mine"
                SubscriptionDirectionType.SubscribedBy -> "dj_subscription_guardian_title"
            }
        )

        // The fragment gets the container id and a tag equal to its simple class name.
        this.supportFragmentManager.beginTransaction()
            .add(
                R.id.container,
                SubscribeFragment.newInstance(
                    getUserId(this.intent)
                        ?: throw IllegalArgumentException("Required value was null."),
                    getSubscriptionType(this.intent)
                        ?: throw IllegalArgumentException("Required value was null."),
                    getSubscribeFlag(this.intent)
                        ?: throw IllegalArgumentException("Required value was null.")
                ),
                SubscribeFragment::class.java.simpleName
            ).commit()
    }

    /**
     * Bound as the click listener of the banner image.
     */
    private fun onCloseClicked(view: View) {
        this.finish()
    }
}
