/*
 * Shows a two-page pager of follower and following lists for a user passed in through the
 * launching Intent. createIntent packs the user and list type into extras, and onCreate reads them
 * back, titles the toolbar with the user's name and builds the pager on the requested page. The
 * list type now on screen is pushed to launchTypeSubject at setup and again on every page change.
 */
package com.privolor.waveradio.maintab.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager2.widget.ViewPager2
import app.adapter.items.FragmentPagerAdapter2
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.ui.binding.TabPagerBinding5
import app.util.getLocalizedString
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.dto.UserDto
import io.reactivex.subjects.BehaviorSubject

@StabilityInferred(parameters = 0)
class FollowListActivity : AppCompatActivity() {

    companion object {
        private const val USER_KEY = "bundle_key_user"
        private const val LAUNCH_TYPE_KEY = "bundle_key_launch_type"


        fun createIntent(context: Context, user: UserDto, launchType: FollowListFragment.ListType): Intent {
            return Intent(context, FollowListActivity::class.java).apply {
                putExtra(USER_KEY, user)
                putExtra(LAUNCH_TYPE_KEY, launchType)
            }
        }

        fun getUser(intent: Intent): UserDto? {
            return intent.extras?.getParcelable(USER_KEY)
        }

        /**
         * Reads the type as a Parcelable, the same way createIntent stored it, and returns null
         * when extras or the key are absent.
         */
        fun getListType(intent: Intent): FollowListFragment.ListType? {
            return intent.extras?.getParcelable(LAUNCH_TYPE_KEY)
        }
    }


    /**
     * Lazy, so the adapter is built on its first use in setupViewPager, once the activity's
     * fragment manager and lifecycle exist.
     */
    private val pagerAdapter by lazy { FragmentPagerAdapter2(supportFragmentManager, this.lifecycle) }

    val launchTypeSubject: BehaviorSubject<FollowListFragment.ListType> = BehaviorSubject.create()

    /**
     * Stays Followers when the Intent carries no list type.
     */
    private var currentListType: FollowListFragment.ListType = FollowListFragment.ListType.Followers


    private fun setupViewPager(binding: TabPagerBinding5, launchType: FollowListFragment.ListType) {
        // 创建粉丝列表页面
        pagerAdapter.addFragment(FollowListFragment.newInstance(FollowListFragment.ListType.Followers), getLocalizedString(this, "my_fans"))
        // 创建关注列表页面
        pagerAdapter.addFragment(FollowListFragment.newInstance(FollowListFragment.ListType.Followings), getLocalizedString(this, "my_following"))

        // 设置适配器
        binding.pager.adapter = pagerAdapter
        // The add order above puts Followers at index 0 and Followings at 1, and
        // launchType.position is used as the page index.
        binding.pager.currentItem = launchType.position
        // A BehaviorSubject replays this value, so fragments that subscribe later still get the
        // starting type.
        launchTypeSubject.onNext(launchType)

        // 连接 TabLayout 和 ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // 监听页面切换
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Index 1 maps to Followings and any other index to Followers, which matches the
                // add order.
                launchTypeSubject.onNext(if (position == 1) FollowListFragment.ListType.Followings else FollowListFragment.ListType.Followers)
            }
        })
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Each tab takes the title given to addFragment for the same page index.
        tab.text = pagerAdapter.getTitle(position)
    }


    /**
     * Takes a View only so it matches the toolbar's click-listener signature for the method
     * reference.
     */
    private fun navigateBack(view: View) {
        onBackPressed()
    }

    private var user: UserDto? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TabPagerBinding5.inflate(layoutInflater)
        setContentView(binding.root)
        runOnApi35OrFallback(fallback = {
            binding.apply {
                root.applyWindowInsetsListener()
            }
        }) {}
        // The let block returns the binding, which is never null, so finish() runs only when the
        // user extra is missing.
        getUser(intent)?.let {
            user = it
            binding.apply {
                toolbar.title = it.name
            }
        } ?: finish()
        binding.toolbar.setNavigationOnClickListener(::navigateBack)

        getListType(intent)?.let {
            currentListType = it
        }

        setupViewPager(binding, currentListType)
    }


}
