/*
 * Turns an optional deeplink action into activity launches. navigate checks the action's subtype
 * and hands off to one private opener. Most openers use TaskStackBuilder to build a back stack
 * with MainActivity, launched with the stored newUserDirect flag, beneath the target screen, so
 * Back leads to the main screen. With no action, only MainActivity is started. Both constructor
 * values are fixed, and the class keeps no other state.
 */
package app.login

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import app.accountlogin.MainTab
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.SingleScreenActivity
import com.privolor.waveradio.SingleScreenActivity.Type
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.dto.deeplink.DeeplinkAction.GoHome
import com.privolor.waveradio.dto.deeplink.DeeplinkAction.GoLive
import com.privolor.waveradio.dto.deeplink.DeeplinkAction.GoPlayer
import com.privolor.waveradio.dto.deeplink.DeeplinkAction.GoPlaylist
import com.privolor.waveradio.dto.deeplink.DeeplinkAction.GoTormeLin
import com.privolor.waveradio.dto.deeplink.DeeplinkAction.GoTab
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.playlist.PlaylistActivity

class DeeplinkNavigator(
    private val deeplinkAction: DeeplinkAction?,
    private val newUserDirect: Boolean,
) {
    /**
     * Unlike the other paths, this starts MainActivity without passing newUserDirect.
     */
    private fun openHome(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    private fun openPlaylist(activity: AppCompatActivity, action: GoPlaylist) {
        val mainActivityIntent: Intent = MainActivity.getLaunchIntent(activity, isNewUserDirect = newUserDirect)
        val playlistIntent: Intent = PlaylistActivity.newIntent(activity, action.streamer, false)
        // NEW_TASK | CLEAR_TOP | NO_ANIMATION
        playlistIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // The parent stack declared for MainActivity comes first, then the main intent, then the
        // playlist. startActivities launches them as one stack with the last intent on top.
        TaskStackBuilder
            .create(activity)
            .addParentStack(MainActivity::class.java)
            .addNextIntent(mainActivityIntent)
            .addNextIntent(playlistIntent)
            .startActivities()
    }

    /**
     * A single launch with no built stack; the tab is passed in the MainActivity intent.
     */
    private fun openTab(activity: AppCompatActivity, tab: MainTab) {
        activity.startActivity(MainActivity.getLaunchIntent(activity, tab, newUserDirect))
    }

    private fun openLive(activity: AppCompatActivity, dto: LiveDto) {
        val mainActivityIntent: Intent = MainActivity.getLaunchIntent(activity, isNewUserDirect = newUserDirect)
        // Only the live id reaches the pull-stream screen; the rest of the LiveDto is not passed.
        val liveIntent: Intent = PullStreamActivity.createIntent(activity, dto.id)
        liveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        TaskStackBuilder
            .create(activity)
            .addParentStack(MainActivity::class.java)
            .addNextIntent(mainActivityIntent)
            .addNextIntent(liveIntent)
            .startActivities()
    }

    private fun openPodcast(activity: AppCompatActivity, dto: PodcastDto) {
        val mainActivityIntent: Intent = MainActivity.getLaunchIntent(activity, isNewUserDirect = newUserDirect)
        // The `!!` throws NullPointerException when the podcast has no author, so nothing is
        // launched.
        val authorActivityIntent: Intent = PlaylistActivity.newIntent(activity, dto.author!!, false)
        authorActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // The player intent lacks NEW_TASK, so it stacks in the same task. Stack: Main, then the
        // author's playlist, then the player; Back from the player shows the author's playlist.
        val playerActivityIntent: Intent = FullPlayerActivity.createIntent(activity, dto, false)
        // CLEAR_TOP | NO_ANIMATION
        playerActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        TaskStackBuilder
            .create(activity)
            .addParentStack(MainActivity::class.java)
            .addNextIntent(mainActivityIntent)
            .addNextIntent(authorActivityIntent)
            .addNextIntent(playerActivityIntent)
            .startActivities()
    }

    private fun openTormeLin(activity: AppCompatActivity, action: GoTormeLin) {
        val mainActivityIntent: Intent = MainActivity.getLaunchIntent(activity, isNewUserDirect = newUserDirect)
        // The TormeLin id is wrapped in a SingleScreenActivity type, which picks the screen to
        // show.
        val type: Type = Type.TormeLin(action.tormeLinId)
        val singleScreenIntent: Intent = SingleScreenActivity.createIntent(
            activity,
            type
        )
        singleScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        TaskStackBuilder
            .create(activity)
            .addParentStack(MainActivity::class.java)
            .addNextIntent(mainActivityIntent)
            .addNextIntent(singleScreenIntent)
            .startActivities()
    }

    /**
     * Copying the property into a local lets the is-checks smart-cast it. A subtype not listed
     * here falls through every branch and starts nothing.
     */
    fun navigate(activity: AppCompatActivity) {
        val action = deeplinkAction
        if (action != null) {
            if (action is GoHome) {
                openHome(activity)
            } else if (action is GoPlaylist) {
                openPlaylist(activity, action as GoPlaylist)
            } else if (action is GoPlayer) {
                openPodcast(activity, (action as GoPlayer).podcastDto)
            } else if (action is GoLive) {
                openLive(activity, (action as GoLive).liveDto)
            } else if(action is GoTab) {
                openTab(activity, (action as GoTab).tab)
            } else if (action is GoTormeLin) {
                openTormeLin(activity, (action as GoTormeLin))
            }
        } else {
            // A null action still opens the main screen, carrying newUserDirect.
            activity.startActivity(MainActivity.getLaunchIntent(activity, isNewUserDirect = newUserDirect))
        }
    }
}
