/*
 * Turns each remote push delivered by OneSignal into app reactions. The callback only forwards the
 * event into a private subject, and the subscription built in init handles it on a new thread.
 * There it decides whether to hide the notification and completes the event with null or the
 * notification. For a shown one it then logs impression analytics and fans the payload out by its
 * numeric type to the subjects held by the injected ReceiveHandler. On Android O and later,
 * construction also creates the message channel if it does not exist yet.
 */
package com.privolor.waveradio.pushnotification

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

import app.analytics2.FirebaseEventLogger
import app.analytics2.MobileNotificationImpressionEvent
import app.analytics2.NotificationEvent
import app.bindingadapters.LaunchParser
import app.bindingadapters.LaunchTarget
import com.privolor.waveradio.observeTimeBonus
import app.login.UserRepository
import app.util.getLocalizedString

import com.google.gson.Gson
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.MessageNotificationDto
import com.privolor.waveradio.live.pullstream.PullStreamActivity

import config.ConfigRepository

import logging.Logger

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("CheckResult")
class OneSignalNotificationReceiveHandler : OneSignal.OSRemoteNotificationReceivedHandler, KoinComponent {

    /**
     * Other components subscribe to these subjects; as PublishSubjects they replay nothing, so a
     * push dispatched before a subscriber attaches is lost to it.
     */
    class ReceiveHandler {
        val messageSubject: PublishSubject<MessageNotificationDto> = PublishSubject.create()
        val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
        val chatroomIdSubject: PublishSubject<String> = PublishSubject.create()
        val flagSubject: PublishSubject<Boolean> = PublishSubject.create()
        val replySubject = PublishSubject.create<Unit>()
        val notifySubject = PublishSubject.create<Unit>()
    }

    private val messageApi: MessageApiClient by inject()
    private val session: ConfigRepository by inject()
    private val eventBus: FirebaseEventLogger by inject()
    private val application: Application by inject()
    private val gson: Gson by inject()
    private val subjects: ReceiveHandler by inject()

    /**
     * Declared before init because Kotlin runs initialisers in order, and
     * createNotificationChannel in init reads this field.
     */
    private var notificationManager: NotificationManager =
        application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val notificationSubject: PublishSubject<OSNotificationReceivedEvent> = PublishSubject.create()

    /**
     * Resolved lazily from the application's scope, so the lookup first happens when a shown
     * notification reaches the user query below.
     */
    private val repository: UserRepository by lazy {
        (application as WaveApplication).scope.get()
    }

    init {
        if (needsChannelCreation()) {
            createNotificationChannel()
        }

        // Each event is handled on a freshly created thread; an upstream error swaps in a source
        // that never emits, so no onError reaches the subscriber.
        notificationSubject.observeOn(Schedulers.newThread())
            .onErrorResumeNext(Observable.never())
            .subscribe { notificationReceivedEvent: OSNotificationReceivedEvent ->
                val notification = notificationReceivedEvent.notification
                Logger.debug("remoteNotificationReceived payload: ${notification?.rawPayload}")
                // True means the push is consumed in-app and not displayed, which also skips all
                // analytics and dispatch below.
                var silentImpression = false
                val target = LaunchParser.parseJson(notification?.additionalData, gson)
                when (target) {
                    is LaunchTarget.EnterChat -> {
                        // Chat pushes are hidden by default; only when the API's notification flag
                        // is off are they shown, and then only for rooms other than the one
                        // currently open.
                        silentImpression = true
                        if (!messageApi.isNotificationEnabled) {
                            silentImpression = messageApi.currentChatRoomId == target.chatRoomId
                        }
                    }

                    is LaunchTarget.IapPromotion -> {
                        (application as WaveApplication).topActivity?.get()?.let {
                            // IAP promotions are consumed only when an activity is on top: the
                            // config is reset, then a PullStreamActivity gets a signal on
                            // initSubject and any other BaseRadioActivity runs observeTimeBonus;
                            // with no top activity the push is displayed.
                            silentImpression = true
                            session.resetConfig()
                            if (it is PullStreamActivity) {
                                Logger.debug("onNotificationProcessing append msg")
                                (application as WaveApplication).initSubject.onNext(Unit)
                            } else {
                                Logger.debug("onNotificationProcessing show dialog")
                                (it as? BaseRadioActivity)?.observeTimeBonus()
                            }
                            Logger.debug("onNotificationProcessing IAP: hide notification")
                        }
                    }

                    else -> {}
                }

                // Completing with null keeps the notification from being displayed
                notificationReceivedEvent.complete(if (silentImpression) null else notification)

                if (!silentImpression) {
                    try {
                        // getInt throws when the key is missing or not readable as an int, which
                        // lands in the catch and skips analytics and dispatch; a null
                        // additionalData gives null, which the impression event records as "null"
                        // and the dispatch sends to the else branch.
                        val notificationType: Int? = notification?.additionalData?.getInt("type")
                        val launchTarget = LaunchParser.parseJson(notification?.additionalData, gson)
                        // Live pushes report their subType as the group; other known targets
                        // report only an id, and unrecognised ones report empty strings for both.
                        val (targetId, groupId) = when (launchTarget) {
                            is LaunchTarget.EnterLive -> launchTarget.liveId to launchTarget.subType
                            is LaunchTarget.EnterForum -> launchTarget.postId to ""
                            is LaunchTarget.EnterChat -> launchTarget.chatRoomId to ""
                            is LaunchTarget.EnterProfile -> launchTarget.userId to ""
                            else -> "" to ""
                        }
                        eventBus.logAnalyticEvent(
                            MobileNotificationImpressionEvent(
                                notificationType.toString(),
                                targetId,
                                NotificationManagerCompat.from(application).areNotificationsEnabled(),
                                groupId
                            )
                        )
                        // take(1) logs the delivery once with the current user, so later user
                        // updates do not log it again.
                        repository.observeUser().take(1).subscribe { user ->
                            val notificationId = notification?.additionalData?.optString("notification_id")
                            eventBus.logAnalyticEvent(
                                NotificationEvent(
                                    true,
                                    user.id,
                                    notificationId
                                )
                            )
                        }
                        // Type codes route to ReceiveHandler subjects: 3 sends the whole payload
                        // as a MessageNotificationDto, 8 sends only its chatroomId, and the others
                        // emit a bare signal or true.
                        when (notificationType) {
                            3 -> {
                                // The !! cannot fail here, because a null additionalData makes
                                // notificationType null, so this branch is reached only with a
                                // payload.
                                val msg = gson.fromJson(
                                    notification?.additionalData!!.toString(),
                                    MessageNotificationDto::class.java
                                )
                                subjects.messageSubject.onNext(msg)
                                Logger.debug(">>> Receive New Message $msg")
                            }

                            4 -> {
                                subjects.replySubject.onNext(Unit)
                            }

                            7 -> {
                                subjects.refreshSubject.onNext(Unit)
                            }

                            8 -> {
                                val msg = gson.fromJson(
                                    notification?.additionalData!!.toString(),
                                    MessageNotificationDto::class.java
                                )
                                subjects.chatroomIdSubject.onNext(msg.chatroomId)
                            }

                            11 -> {
                                subjects.flagSubject.onNext(true)
                            }

                            15 -> {
                                subjects.notifySubject.onNext(Unit)
                            }

                            else -> {
                                Logger.debug(">>>> Receive Unknown Payload ${notification?.additionalData}")
                            }
                        }
                    } catch (e: Exception) {
                        val payload = notification?.additionalData?.toString() ?: "null"
                        Logger.error("exception: ${e}, Error parse notification $payload")
                    }
                }
                Unit
            }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val name = application.getLocalizedString("tab_homepage_message")
        // Low-importance channel; its ID must match the one hasNotificationChannel looks up, or
        // the existence check would never find it.
        val channel = NotificationChannel("com.privolor.waveradio.NEW_MESSAGE", name, NotificationManager.IMPORTANCE_LOW)
        channel.description = name
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun hasNotificationChannel() =
        notificationManager.getNotificationChannel("com.privolor.waveradio.NEW_MESSAGE") != null

    /**
     * The version check short-circuits, so the API 26 call in hasNotificationChannel never runs on
     * older devices.
     */
    private fun needsChannelCreation() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasNotificationChannel()

    override fun remoteNotificationReceived(
        context: Context?,
        notificationReceivedEvent: OSNotificationReceivedEvent?
    ) {
        // Returns right after queuing; the event is completed later on the worker thread, and a
        // null event is dropped without being completed.
        notificationReceivedEvent?.let { notificationSubject.onNext(it) }
    }
}
