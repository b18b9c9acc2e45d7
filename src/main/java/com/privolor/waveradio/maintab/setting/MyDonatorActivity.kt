/*
 * Shows a leaderboard screen with a toolbar, a tab strip and a pager whose pages are built for the
 * current user's id. That id is read once from the user repository when the activity is created,
 * and that subscription is added to the inherited disposables. While the activity is resumed, a
 * second subscription listens for user updates from the main view model. It either shows a
 * deleted-account toast or opens the playlist screen for that user. It is disposed on pause and
 * created again on resume.
 */
package com.privolor.waveradio.maintab.setting

import android.os.Bundle
import app.bindingadapters.invokeSafely as runSafely
import common.setupView as setupRootView
import app.login.UserRepository
import toast.ToastEvent
import app.ui.binding.TabsToolbarBinding
import app.userlist2.LeaderBoardPagerAdapter
import app.util.getLocalizedString
import app.util.getMainViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.getKoinScope

class MyDonatorActivity : BaseRadioActivity() {

    /**
     * Holds only the resume-time user-update subscription, since the leaderboard setup
     * subscription lives in disposables instead.
     */
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TabsToolbarBinding.inflate(layoutInflater).also {
            setBinding(it)
            setContentView(it.root)
        }
        runSafely { binding.root.setupRootView() }

        binding.toolbar.apply {
            title = getLocalizedString("settings_btn_leaderboard")
            setNavigationOnClickListener { onBackPressed() }
        }

        (getKoinScope().get(UserRepository::class, null, null) as UserRepository)
                .observeUser()
                .take(1)
                .subscribeBy {
                    // Because of take(1), the pager is built from the first user emitted only, so
                    // later user changes never rebuild it with a new id.
                    val id = it.id
                    val adapter = LeaderBoardPagerAdapter(this, id, supportFragmentManager, lifecycle)
                    // With swiping off, pages change only through the tabs.
                    binding.pager.isUserInputEnabled = false
                    binding.pager.adapter = adapter
                    // Each tab takes the adapter's page title for the same position, so tab labels
                    // and order follow the adapter.
                    TabLayoutMediator(binding.tabs, binding.pager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        tab.text = adapter.getPageTitle(position)
                    }).attach()
                }.addTo(disposables)

    }

    override fun onPause() {
        super.onPause()
        // Paired with the new subscription in onResume, this keeps at most one user-update
        // listener, and none while paused, so no navigation starts from a paused screen.
        subscription?.dispose()
    }

    override fun onResume() {
        super.onResume()
        subscription = getMainViewModel().getUserUpdates().subscribeBy {
            // A user marked deleted gets a toast instead of the playlist screen.
            if (it.isDeleted) {
                showToast(ToastEvent.ActionType.ToastMessage(
                        getLocalizedString("delete_account_profile_toast")))
            } else {
                PlaylistActivity.startWithUser(this, it)
            }
        }
    }
}
