/*
 * Lets the user pick female or male, or skip, then opens the next screen. Each button ends in
 * routeAndFinish, which uploads the stored gender, picks a screen from the optional DeeplinkAction
 * read in onCreate, and finishes this activity. The open* helpers build the target intents. The
 * deeplink helpers use TaskStackBuilder to rebuild a back stack of parent screens beneath the
 * target.
 */
package com.privolor.waveradio

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION
import android.graphics.Paint
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import app.accountlogin.MainTab as Tab
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.ServiceLocator
import io.reactivex.rxkotlin.addTo
import android.view.View
import android.widget.TextView
import org.koin.android.ext.android.inject

class ChooseGenderActivity : BaseActivity() {

	private val preferenceStorage: PreferenceStorage by inject()
	private var deeplinkAction: DeeplinkAction? = null
	private val woman by lazy { findViewById<View>(R.id.woman) }
	private val man by lazy { findViewById<View>(R.id.man) }
	private val skip by lazy { findViewById<TextView>(R.id.skip) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_choose_gender)
		deeplinkAction = Companion.parseDeeplink(intent)

		woman.setOnClickListener {
			// The gender is saved before routing because routeAndFinish uploads whatever value
			// preferenceStorage holds.
			preferenceStorage.gender = UserDto.GENDER_FEMALE
			routeAndFinish()

		}

		man.setOnClickListener {
			preferenceStorage.gender = UserDto.GENDER_MALE
			routeAndFinish()
		}
		// OR-ing in the flag adds an underline while keeping the view's other paint flags.
		skip.paintFlags = skip.paintFlags or Paint.UNDERLINE_TEXT_FLAG

		skip.setOnClickListener {
			// Skipping stores nothing, so the upload sends whatever gender is already in storage.
			routeAndFinish()
		}
	}

	private fun routeAndFinish() {
		
		// This upload is kept out of disposables, so the branches that dispose them right after
		// starting the next screen do not cancel it while it is still pending.
		ServiceLocator.getMeRepository(this)?.updateGender(preferenceStorage.gender)
			?.subscribe()

		val action = deeplinkAction
		// The branch follows the deeplink's subtype; else also covers a null action, so a launch
		// without a deeplink lands on MainActivity.
		when(action) {
			is DeeplinkAction.GoHome -> {
				openMainActivity()
			}
			is DeeplinkAction.GoPlaylist -> {
				openPlaylist(action)
			}
			is DeeplinkAction.GoPlayer -> {
				openPlayer(action.podcastDto)
			}
			is DeeplinkAction.GoLive -> {
				openLive(action.liveDto)
			}
			is DeeplinkAction.GoTab -> {
				openTab(action.tab)
			}
			else ->{
				startActivity(Intent(this, MainActivity::class.java))
			}
		}
		// Finishing removes this screen so Back from the next one does not return to the chooser.
		finish()
	}

	private fun openMainActivity() {
		startActivity(Intent(this, MainActivity::class.java))
		disposables.dispose()
	}

	private fun openPlaylist(action: DeeplinkAction.GoPlaylist) {
		
		val playlistActivityIntent = PlaylistActivity.newIntent(this, action.streamer, false)
		playlistActivityIntent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NO_ANIMATION

		// addParentStack puts the manifest-declared parents of PlaylistActivity below the
		// playlist, so Back leads to them rather than out of the app.
		val taskBuilder = TaskStackBuilder.create(this)
		taskBuilder.addParentStack(PlaylistActivity::class.java)
		taskBuilder.addNextIntent(playlistActivityIntent)
		taskBuilder.startActivities()
		disposables.dispose()
	}

	private fun openTab(tab: Tab) {
		// The intent carries the requested tab so the main screen opens on it.
		startActivity(MainActivity.newIntent(this, tab, false))
		disposables.dispose()
	}

	private fun openLive(liveDto: LiveDto) {

		val mainIntent = Intent(this, MainActivity::class.java)
		val livePlaylistActivity = PullStreamActivity.createIntent(this, liveDto.id)
		livePlaylistActivity.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NO_ANIMATION

		val taskBuilder = TaskStackBuilder.create(this)
		// Stack order is MainActivity's parents, MainActivity, then the live stream on top, so
		// Back from the stream returns to the main screen.
		taskBuilder.addParentStack(MainActivity::class.java)
		taskBuilder.addNextIntent(mainIntent)
		taskBuilder.addNextIntent(livePlaylistActivity)
		taskBuilder.startActivities()
	}

	private fun openPlayer(podcastDto: PodcastDto) {

		val mainActivityIntent = Intent(this, MainActivity::class.java)

		// The podcast's author must be non-null; the !! throws before any activity starts
		// otherwise.
		val playlistActivityIntent = PlaylistActivity.newIntent(this, podcastDto.author!!, false)
		playlistActivityIntent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NO_ANIMATION

		val fullActivityIntent = FullPlayerActivity.createIntent(this, podcastDto, false)
		fullActivityIntent.flags = FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NO_ANIMATION

		val taskBuilder = TaskStackBuilder.create(this)
		// The resulting stack is main screen, the author's playlist, then the full player on top;
		// Back walks down in that order.
		taskBuilder.addParentStack(MainActivity::class.java)
		taskBuilder.addNextIntent(mainActivityIntent)
		taskBuilder.addNextIntent(playlistActivityIntent)
		taskBuilder.addNextIntent(fullActivityIntent)
		taskBuilder.startActivities()
	}

	companion object {
		fun parseDeeplink(intent: Intent): DeeplinkAction? {
			// Returns null when the intent has no extras or nothing is stored under the
			// deeplink_action key.
			return intent.extras?.getParcelable("deeplink_action")
		}
	}
}
