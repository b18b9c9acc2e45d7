/*
 * Forwards analytics to Firebase Analytics. Fixed-name events are sent without params, while
 * AnalyticEvent objects are turned into a string Bundle by logAnalyticEvent. The banner and room
 * helpers choose the concrete event from the video or audio mode flag. Device properties are set
 * when the logger is built, and user properties are set later from a UserDto.
 */
package app.analytics2

import android.os.Build
import android.os.Bundle
import app.analytics.events.VideoPageEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.maintab.view.banner.BannerView
import timber.log.Timber
class FirebaseEventLogger(private val firebaseAnalytics: FirebaseAnalytics) {

    /** The logger of the app's own context. */
    constructor() : this(org.koin.core.context.GlobalContext.get().get<android.content.Context>())

    /**
     * Resolves the FirebaseAnalytics instance for the context; every constructor ends in the
     * primary one, so the init block always runs.
     */
    constructor(context: android.content.Context) : this(FirebaseAnalytics.getInstance(context))

    /** Milestones of the signed-in user's following and follower counts. */
    fun logFollowing5() = firebaseAnalytics.logEvent("wave_following_5", null)
    fun logFollowing10() = firebaseAnalytics.logEvent("wave_following_10", null)
    fun logFollower7() = firebaseAnalytics.logEvent("wave_follower_7", null)
    fun logFollower20() = firebaseAnalytics.logEvent("wave_follower_20", null)
    fun logFollower40() = firebaseAnalytics.logEvent("wave_follower_40", null)

    fun track(event: AnalyticEvent) = logAnalyticEvent(event)

    fun setAnalyticsUserId(userId: String) {
        firebaseAnalytics.setUserId(userId)
        Timber.d(userId)
    }

    fun updateUserProperties(userDto: UserDto) {
        // A null streamer region is reported as TW and a null register version as an empty string,
        // so both properties are always overwritten.
        firebaseAnalytics.setUserProperty("region", userDto.streamerRegion?.name ?: "TW")
        firebaseAnalytics.setUserProperty("register_version", userDto.registerVersion ?: "")
    }

    fun logOfficialChatroom() {
        firebaseAnalytics.logEvent("wave_official_chatroom", null)
    }

    fun logOpenLiveRoomAsListener() {
        firebaseAnalytics.logEvent("open_liveroom_as_listener", null)
    }

    /**
     * Chooses one of four events from fromList and isVideoMode. In audio mode the action is 2, and
     * the position is 20 from the list or 12 otherwise; for example, fromList true in audio mode
     * logs BannerEvent(id, "2", "20").
     */
    fun logBannerImpression(state: BannerView.BannerEvent.BannerClick, isVideoMode: Boolean) {
        logAnalyticEvent(
            if (state.fromList) {
                if (isVideoMode) {
                    VideoPageEvent.BannerItemInLiveHomeListClick(state.banner.id)
                } else {
                    BannerEvent(state.banner.id, "2", "20")
                }
            } else {
                if (isVideoMode) {
                    VideoPageEvent.BannerItemClick(state.banner.id)
                } else {
                    BannerEvent(state.banner.id, "2", "12")
                }
            }
        )
    }

    /**
     * Uses the same matrix as logBannerImpression but with action 1, so a banner outside the list
     * in audio mode logs BannerEvent(id, "1", "12").
     */
    fun logBannerTap(state: BannerView.BannerEvent.BannerSelected, isVideoMode: Boolean) {
        logAnalyticEvent(
            if (state.fromList) {
                if (isVideoMode) {
                    VideoPageEvent.BannerItemInLiveHomeListImpress(state.banner.id)
                } else {
                    BannerEvent(state.banner.id, "1", "20")
                }
            } else {
                if (isVideoMode) {
                    VideoPageEvent.BannerItemImpress(state.banner.id)
                } else {
                    BannerEvent(state.banner.id, "1", "12")
                }
            }
        )
    }

    /**
     * Audio mode logs HomeEvents with action 2 at position 11; video mode logs a fixed
     * VideoPageEvent object.
     */
    fun logRoomListenerEvent(isVideoMode: Boolean) {
        logAnalyticEvent(
            if (isVideoMode) {
                VideoPageEvent.Position11Impress
            } else {
                HomeEvents("2", "11")
            }
        )
    }

    /**
     * Mirrors logRoomListenerEvent but uses action 1 at position 11 in audio mode.
     */
    fun logRoomSpeakerEvent(isVideoMode: Boolean) {
        logAnalyticEvent(
            if (isVideoMode) {
                VideoPageEvent.Position11Click
            } else {
                HomeEvents("1", "11")
            }
        )
    }

    fun logSuccessFollowedSomeone() {
        firebaseAnalytics.logEvent("success_followed_someone", null)
    }

    fun logFirstOpenDay2() {
        firebaseAnalytics.logEvent("firstopen_day2", null)
    }

    fun logOneLinkOpen(dj_id: String, source_media: String) {
        val bundle = Bundle()
        bundle.putString("dj_id", dj_id)
        bundle.putString("source_media", source_media)
        firebaseAnalytics.logEvent("wave_onelink_open", bundle)
    }

    /**
     * Each pair becomes a string entry keyed by its first value, and a repeated key keeps the last
     * value. The event is sent once, after all params are added.
     */
    fun logAnalyticEvent(analytic: AnalyticEvent) {
        val bundle = Bundle()
        analytic.params.forEach { param ->
            bundle.putString(param.first, param.second)
            Timber.d("event = (%s) param = (%s) desc = (%s)", analytic.event, param.first, param.second)
        }
        firebaseAnalytics.logEvent(analytic.event, bundle)
    }

    /**
     * Runs once per instance, after firebaseAnalytics is assigned, and tags later events with the
     * device model, brand and name.
     */
    init {
        firebaseAnalytics.setUserProperty("device_model", Build.MODEL)
        firebaseAnalytics.setUserProperty("device_brand", Build.BRAND)
        firebaseAnalytics.setUserProperty("device_name", Build.DEVICE)
    }
}
