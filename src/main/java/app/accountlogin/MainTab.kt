/*
 * Defines the app's main tabs. Each entry names its fragment, the config key that enables and
 * orders it, whether it needs login, and how to build its tab item from a string key and icons.
 * FeatureConfig chooses which tabs appear, and in what order, by matching those keys.
 * PreferenceStorage extensions save and restore the current and the previously selected tab by
 * enum ordinal.
 */
package app.accountlogin

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.BaseFragment
import app.forum2.ForumFragment
import app.groupchat.CircleTabsFragment
import app.home2.LiveHomeFragment
import app.tormelin.detail.TormeLinHomeFragment
import com.privolor.waveradio.dto.config.FeatureConfig
import com.privolor.waveradio.maintab.meet.MeetFragment
import com.privolor.waveradio.maintab.swipe.v2.SwipeCardV2Fragment
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.PreferenceStorage.Companion.PREV_SELECTED_TAB
import com.privolor.waveradio.util.PreferenceStorage.Companion.TAB
import com.privolor.waveradio.message.chatroomlist.ChatRoomListFragment
import app.maintab.MainTabItemModel as TabItemModel

/**
 * Entry order is persisted: the preference helpers below store ordinals, so reordering or
 * inserting entries changes which tab a saved value restores.
 */
enum class MainTab : TabFragmentSource {
    HOME {
        // The default fragmentInstance creates this class through its no-argument constructor.
        override val fragmentClass: Class<out BaseFragment>
            get() = LiveHomeFragment::class.java

        // Only HOME overrides the reflective default from TabFragmentSource; it creates its
        // fragment through the factory with false.
        override val fragmentInstance: BaseFragment
            get() {
                return LiveHomeFragment.FACTORY.newInstance(false)
            }

        // mainTabOrder matches this against the entries of FeatureConfig.tabOrder; a tab whose key
        // is absent there is not enabled.
        override val configApiName: String
            get() = "audio_list"

        override val isRequireLogin: Boolean
            get() = false

        override fun getItemModel(context: Context): TabItemModel {
            // Besides the string key, icon and second drawable, HOME also passes 0 and true; the
            // other tabs rely on the model's defaults for those two.
            return TabItemModel(
                this,
                "home_title_audiolive",
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233017) else ContextCompat.getDrawable(
                    context,
                    2131233016
                ),
                null,
                0,
                true
            )
        }
    },
    MEET {
        override val fragmentClass: Class<out BaseFragment>
            get() = MeetFragment::class.java

        override val configApiName: String
            get() = "meet"

        override val isRequireLogin: Boolean
            get() = false

        override fun getItemModel(context: Context): TabItemModel {
            return TabItemModel(
                this,
                "maintab_meet_500",
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233019) else ContextCompat.getDrawable(
                    context,
                    2131233018
                ),
                null
            )
        }
    },
    CHAT {
        override val fragmentClass: Class<out BaseFragment>
            get() = ChatRoomListFragment::class.java

        override val configApiName: String
            get() = "chat"

        // CHAT and SWIPE are the only entries that require login.
        override val isRequireLogin: Boolean
            get() = true

        // CHAT's second drawable does not depend on festival style, CIRCLE's does, and the
        // remaining tabs pass null.
        override fun getItemModel(context: Context): TabItemModel {
            return TabItemModel(
                this,
                "maintab_chat_500",
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233031) else ContextCompat.getDrawable(
                    context,
                    2131233030
                ),
                ContextCompat.getDrawable(context, 2131232252)
            )
        }
    },
    SWIPE {
        override val fragmentClass: Class<out BaseFragment>
            get() = SwipeCardV2Fragment::class.java

        override val configApiName: String
            get() = "swipe"

        override val isRequireLogin: Boolean
            get() = true

        override fun getItemModel(context: Context): TabItemModel {
            return TabItemModel(
                this,
                "maintab_swipe_500",
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233033) else ContextCompat.getDrawable(
                    context,
                    2131233032
                ),
                null
            )
        }
    },
    FORUM {
        override val fragmentClass: Class<out BaseFragment>
            get() = ForumFragment::class.java

        override val configApiName: String
            get() = "post"

        override val isRequireLogin: Boolean
            get() = false

        override fun getItemModel(context: Context): TabItemModel {
            return TabItemModel(
                this,
                "tab_home_forum",
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233014) else ContextCompat.getDrawable(
                    context,
                    2131233013
                ),
                null
            )
        }
    },
    CIRCLE {
        override val fragmentClass: Class<out BaseFragment>
            get() = CircleTabsFragment::class.java

        override val configApiName: String
            get() = "circle"

        override val isRequireLogin: Boolean
            get() = false

        override fun getItemModel(context: Context): TabItemModel {
            return TabItemModel(
                this,
                "circle_title",
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233012) else ContextCompat.getDrawable(
                    context,
                    2131233011
                ),
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233024) else ContextCompat.getDrawable(
                    context,
                    2131233023
                )
            )
        }
    },
    SOUND_MARK {
        override val fragmentClass: Class<out BaseFragment>
            get() = TormeLinHomeFragment::class.java

        override val configApiName: String
            get() = "tormelin"

        override val isRequireLogin: Boolean
            get() = false

        override fun getItemModel(context: Context): TabItemModel {
            return TabItemModel(
                this,
                "maintab_tormelin",
                if (this.isFestivalStyleEnable()) ContextCompat.getDrawable(context, 2131233021) else ContextCompat.getDrawable(
                    context,
                    2131233020
                ),
                null
            )
        }
    },
    ;

    /**
     * This delegates to TabFragmentSource, whose check returns false for every source, so each
     * getItemModel picks the second, non-festival drawable.
     */
    fun isFestivalStyleEnable() : Boolean {
        return TabFragmentSource.isFestivalStyleEnabled(this)
    }

    /**
     * Built on each call from the given context, so the drawables are fetched again every time.
     */
    abstract fun getItemModel(context: Context) : TabItemModel
    abstract val configApiName: String
    abstract val isRequireLogin: Boolean
}

// Configured tab names mapped to known tabs; unknown names are skipped.
val FeatureConfig.mainTabOrder: List<MainTab>? get() = tabOrder?.mapNotNull { value -> MainTab.values().firstOrNull { it.configApiName == value } }

/**
 * Example: tabOrder ["chat", "audio_list", "unknown"] maps to [CHAT, HOME], so SWIPE is disabled;
 * a null tabOrder disables every tab.
 */
fun FeatureConfig.isTabEnabled(tab: MainTab): Boolean = mainTabOrder?.contains(tab) ?: false

/**
 * -1 is the stored marker for no previous tab; any other value is used as an index into
 * MainTab.values().
 */
fun PreferenceStorage.getPrevSelectedTab(): MainTab? {
    return preferences.getInt(PREV_SELECTED_TAB, -1)
        .takeUnless { it == -1 }
        ?.let { value ->
            MainTab.values()[value]
        }
}


fun PreferenceStorage.setPrevSelectedTab(mainTab: MainTab?) {
    // A null tab is written as -1, which getPrevSelectedTab reads back as null, so a cleared value
    // and a never-set one look the same.
    preferences.edit { putInt(PREV_SELECTED_TAB, mainTab?.ordinal ?: -1) }
}

fun PreferenceStorage.setTab(value: MainTab) {
    preferences.edit { putInt(TAB, value.ordinal) }
}

fun PreferenceStorage.getTab(): MainTab {
    // With nothing saved this defaults to HOME; otherwise the stored ordinal is used, so 3 gives
    // SWIPE.
    val value = preferences.getInt(TAB, MainTab.HOME.ordinal)
    return MainTab.values()[value]
}
