/*
 * Hosts a tabbed pager of achievement fragments for one user. The user id travels in the launching
 * intent under a bundle key shared by launch and getUserId. Type lists the tabs: setupTabs adds
 * one AchievementFragment per Type, in declaration order, with localized titles, and
 * TabLayoutMediator reads those titles back as tab labels. onCreate first inflates and stores the
 * binding, then sets up the title, back button and tabs, and finally logs a page event with the
 * user id.
 */
package com.privolor.waveradio.collections.achievement

import app.adapter.items.FragmentPagerAdapter2
import app.analytics2.AchievementPageEvent
import app.analytics2.FirebaseEventLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseRadioActivity
import app.bindingadapters.DiffItem
import app.bindingadapters.StringResolver
import app.bindingadapters.applySystemInsetsToRoot
import app.bindingadapters.setMargins
import databinding.ActivityAchievementBinding as TabPagerBinding
import org.koin.android.ext.android.inject
import io.reactivex.rxkotlin.addTo
import app.util.enableEdgeToEdge
import app.util.throttleClicks

class AchievementActivity : BaseRadioActivity() {
    /**
     * Each tab carries localization keys for its title, intro hint and empty state. It is
     * parcelled by constant name, so a rename breaks reading back a parcel written before it.
     */
    enum class Type(
        val in18nKey: String,
        val hintIn18nKey: String,
        val emptyIn18nKey: String
    ) : Parcelable, DiffItem<Type> {
        GIFT(
            "achievement_wall_tab_gift",
            "achievement_wall_gift_intro",
            ""
        ),
        BADGE(
            "achievement_wall_tab_badge",
            "achievement_wall_badge_intro",
            "achievement_wall_tab_badge_empty"
        );

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            fun createItem(type: Type, id: String) = when (type) {
                GIFT, BADGE -> AchievementFragment.newInstance(id, type)
            }

            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks for it.
             */
            @field:JvmField
            val CREATOR: Parcelable.Creator<Type> = ParcelCreator()

            class ParcelCreator : Parcelable.Creator<Type> {
                // Reads back the name written by writeToParcel. valueOf throws on an unknown name,
                // and a null string fails the !! check.
                override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Type?>(size)
            }
        }
    }

    /**
     * Created on first use in setupTabs and bound to this activity's fragment manager and
     * lifecycle.
     */
    private val pagerAdapter by lazy {
        FragmentPagerAdapter2(supportFragmentManager, lifecycle)
    }
    private val tracker by inject<FirebaseEventLogger>()

    private fun setupTitle(binder: TabPagerBinding) {
        binder.title.setI18nText("achievement_wall_title")
    }

    private fun setupBackButton(binder: TabPagerBinding) {
        // Adding the subscription to disposables ties it to the base activity's container of
        // subscriptions.
        binder.ivBack.throttleClicks().subscribe(::closeActivity).addTo(disposables)
    }

    /**
     * The parameter is unused; it exists so the method reference fits the click stream's consumer.
     */
    private fun closeActivity(any: Any) {
        finish()
    }

    private fun setupTabs(binder: TabPagerBinding) {
        Type.values().forEach { type ->
            pagerAdapter.addFragment(
                Type.createItem(type, getUserId(intent.extras)),
                StringResolver.getLocalizedString(this, type.in18nKey)
            )
        }
        binder.vpAchievement.adapter = pagerAdapter
        // configureTab looks up titles by position, so the fragments must be added before attach.
        TabLayoutMediator(binder.tabs, binder.vpAchievement, ::configureTab).attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = pagerAdapter.getTitle(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate. The insets are then applied by hand, as a
        // top margin on the header and a bottom margin on the pager.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        TabPagerBinding.inflate(layoutInflater).apply {
            setBinding(this)
            setContentView(root)
            applySystemInsetsToRoot { insets ->
                vHeader.setMargins(top = insets.top)
                vpAchievement.setMargins(bottom = insets.bottom)
            }
        }
        // Relies on setBinding above having stored this binding; otherwise the cast fails.
        with(binding as TabPagerBinding) {
            setupTitle(this)
            setupBackButton(this)
            setupTabs(this)
        }

        tracker.logAnalyticEvent(AchievementPageEvent("1", getUserId(intent.extras)))
    }

    companion object {
        /**
         * Returns an empty string when the bundle is null or the key is missing.
         */
        fun getUserId(bundle: Bundle?): String =
            bundle?.getString("bundle_key_user_id", "").orEmpty()

        fun launch(context: Context, userId: String) {
            context.startActivity(Intent(context, AchievementActivity::class.java).also {
                it.putExtras(Bundle().apply {
                    putString("bundle_key_user_id", userId)
                })
            })
        }
    }
}
