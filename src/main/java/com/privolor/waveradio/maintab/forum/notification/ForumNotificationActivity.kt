/*
 * Hosts a NotificationListFragment in a plain container layout; start opens the screen for a
 * result, which the fragment sets before finishing the activity.
 */
package com.privolor.waveradio.maintab.forum.notification

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.forum.notification.ui.main.NotificationListFragment
import app.util.enableEdgeToEdge
import common.postWhenReady
import io.reactivex.Observable

@StabilityInferred(parameters = 1)
class ForumNotificationActivity : AppCompatActivity() {
	companion object {
		fun start(context: Activity): Observable<ActivityResultData> =
			ActivityResultStarter(context).startForResult(Intent(context, ForumNotificationActivity::class.java))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_fragment_container)

		postWhenReady {
			enableEdgeToEdge()
		}
		// On recreation the fragment manager restores the existing fragment, so adding one only on
		// a fresh start avoids a duplicate; commitNow attaches it before onCreate returns.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
				.replace(R.id.container, NotificationListFragment.create())
				.commitNow()
		}
	}
}
