/*
 * Shows subscription plans in a pager. The user id travels in the launch intent through
 * createIntent and is read back with getUserId. onCreate asks the view model to load plans, then
 * rebuilds the pager adapter from each plans value.
 */
package com.privolor.waveradio.subscribe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.binding.ViewPagerBinding
import com.privolor.waveradio.BaseRadioActivity
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import subscription.SubscriptionPagerAdapter
import subscription.SubscriptionViewModel
import app.util.enableEdgeToEdge

class SubscribeActivity : BaseRadioActivity() {
    private val viewModel by viewModel<SubscriptionViewModel>()

    companion object {
        private const val ARG_USER_ID = "bundle_key_user_id"
        fun createIntent(
            context: Context,
            userId: String,
        ): Intent =
            Intent(context, SubscribeActivity::class.java).apply {
                putExtra(ARG_USER_ID, userId)
            }

        // Null when the intent has no extras or no id under this key.
        fun getUserId(intent: Intent) = intent.extras?.getString(ARG_USER_ID, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val binding = ViewPagerBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        val userId = getUserId(intent)
        // With no id, nothing loads and the pager gets no adapter.
        userId?.let { id ->
            if (id.isNotEmpty()) viewModel.loadPlans(id)
            // Each value replaces the adapter with a new one.
            viewModel.plans.observe(this) {
                Logger.log("sub flow) subscribeDetail observe $it")
                binding.pager.adapter =
                    SubscriptionPagerAdapter(
                        _plans = it,
                        userId = id,
                        fragmentActivity = this,
                    )
            }
        }
    }
}
