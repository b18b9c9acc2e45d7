/*
 * Shows a swipeable stack of user cards, each with a voice intro, and turns swipes and card
 * buttons into like, dislike and report calls on the view model. The view model's users list feeds
 * the adapter, and the card stack calls back into this activity as cards appear, are dragged,
 * swiped or leave. Those callbacks drive a single shared voice player, request more users near the
 * end and toggle the empty hint. The player's status updates go to the card at currentPosition,
 * which only onCardAppeared sets. The live store is entered in onCreate and exited on each leave
 * path the activity handles, and onboarding mode adds a skip button that hands off to sign-in.
 */
package com.privolor.waveradio.maintab.voicebottle

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.display.DisplayUtil as ScreenMetrics
import com.privolor.waveradio.BaseActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.api.voicebottle.VoiceBottleCard
import com.privolor.waveradio.api.voicebottle.VoiceBottleItem
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.live.LiveStore
import com.privolor.waveradio.signin.SignInFlow
import app.util.getLocalizedString
import com.privolor.waveradio.util.VoicePlayer
import com.privolor.waveradio.util.adapter.UserCardAdapter
import com.privolor.waveradio.util.adapter.updateUsers
import androidx.lifecycle.Observer as EventObserver
import app.util.setLocalizedText as setTranslatedText
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.yuyakaido.android.cardstackview.CardStackView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class VoiceBottleActivity : BaseActivity(), CardStackListener {
    private val viewModel by viewModel<VoiceBottleViewModel>()
    /**
     * These view getters call findViewById on every access instead of caching, so they only work
     * after setContentView in onCreate.
     */
    private val toolBar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolBar)
    private val skipButton get() = findViewById<View>(R.id.skipButton)
    private val cardStackView get() = findViewById<CardStackView>(R.id.cardStackView)
    private val noBottleTextView get() = findViewById<android.widget.TextView>(R.id.noBottleTextView)

    private val liveStore by inject<LiveStore>()

    companion object {
        private const val EXTRA_FROM_ON_BOARDING =
            "FROM_ON_BOARDING"

        private const val EXTRA_DEEPLINK_ACTION =
            "DEEPLINK_ACTION"

        // Returns false when the extra is absent.
        private fun readFromOnBoarding(
            intent: Intent
        ): Boolean = intent.getBooleanExtra(EXTRA_FROM_ON_BOARDING, false)

        // Returns null when no action was put into the intent.
        private fun readDeeplinkAction(
            intent: Intent
        ): DeeplinkAction? =
            intent.getParcelableExtra(EXTRA_DEEPLINK_ACTION)

        // Writes the same two keys that the readers above use, so the keys must stay in step.
        fun createIntent(
            context: Context,
            fromOnBoarding: Boolean,
            deeplinkAction: DeeplinkAction?
        ) = Intent(
            context,
            VoiceBottleActivity::class.java
        )
            .putExtra(EXTRA_FROM_ON_BOARDING, fromOnBoarding)
            .putExtra(EXTRA_DEEPLINK_ACTION, deeplinkAction)
    }

    override fun onBackPressed() {
        // The default back handling runs first, then the live store is exited.
        super.onBackPressed()

        liveStore.exit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_bottle)

        // Onboarding mode removes the back arrow, shows its own title and a skip button that
        // starts sign-in with the incoming deeplink action.
        if (readFromOnBoarding(intent)) {
            toolBar.navigationIcon = null
            toolBar.title =
                getLocalizedString("onboarding_driftbottle_title")
            skipButton.visibility = View.VISIBLE
            skipButton
                .setOnClickListener {
                    SignInFlow(
                        readDeeplinkAction(
                            intent
                        ), true
                    ).start(this)
                    liveStore.exit()
                    finish()
                }
        }

        // Enters the live store on creation. It is exited on back press, toolbar navigation and
        // skip, but not in onDestroy.
        liveStore.enter()

        toolBar
            .setNavigationOnClickListener {
                liveStore.exit()

                finish()
            }

        // Reading these lazy properties here builds them; the adapter's lambdas read layoutManager
        // later, when they are called.
        cardStackView.layoutManager = layoutManager
        cardStackView.adapter = adapter
        noBottleTextView.setTranslatedText(
            "voicebottle_hint_empty"
        )
        // Each new list from the view model replaces the adapter's users.
        viewModel.users
            .observe(this,
                EventObserver {
                    adapter.updateUsers(it, false)
                })

        // Errors from the status stream are only logged; each status is applied to the card at
        // currentPosition, if its holder is laid out.
        voicePlayer
            .statusUpdates()
            .subscribeBy(Timber::e) {
                getCardAt<VoiceBottleCard>(
                    currentPosition
                )?.updateStatus(
                    it
                )
            }
            .addTo(disposables)
    }

    override fun onPause() {
        super.onPause()
        // Playback stops on pause and is only started again when a card appears.
        voicePlayer
            .stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        voicePlayer
            .release()
    }

    /**
     * The item gets three lambdas: one reading the stack's current top position, one handling card
     * button events, and one reading the view model's current style labels at call time.
     */
    private val adapter by lazy {
        UserCardAdapter(
            layoutInflater,
            1,
            VoiceBottleItem(
                { layoutManager.topPosition },
                { e ->
                    when (e) {
                        is VoiceBottleCard.Event.Toggle ->
                            if (e.playing) {
                                // Toggle only plays or pauses the shared player, so it acts on
                                // whatever voice was last loaded by onCardAppeared.
                                voicePlayer
                                    .play()
                            } else {
                                voicePlayer
                                    .pause()
                            }

                        is VoiceBottleCard.Event.Like -> {
                            // The like is recorded, then the card is flung off as if swiped right.
                            viewModel
                                .like()

                            scrollCard(true)
                        }

                        is VoiceBottleCard.Event.Dislike -> {
                            viewModel
                                .dislike()

                            scrollCard(false)
                        }

                        is VoiceBottleCard.Event.Report -> {
                            // The dialog lists one entry, so index 0 is the only choice that
                            // reports; cancel just closes it.
                            AlertDialog
                                .Builder(this)
                                .setItems(
                                    arrayOf(
                                        getString(
                                            R.string.btn_report
                                        )
                                    )
                                ) { _, which ->
                                    if (which == 0) {
                                        // A report also counts as a dislike, so the reported user
                                        // is not offered again in the same way as a left swipe.
                                        // The card then leaves the same way as a disliked one.
                                        viewModel
                                            .dislike()

                                        viewModel
                                            .report()

                                        Toast
                                            .makeText(
                                                this,
                                                R.string.toast_reported,
                                                Toast.LENGTH_SHORT
                                            )
                                            .show()

                                        scrollCard(false)
                                    }
                                }
                                .setNegativeButton(
                                    R.string.btn_cancel,
                                    NoOpDialogClickListener
                                )
                                .create()
                                .show()
                        }

                        else -> Unit
                    }
                },
                { viewModel.styleLabels.value }
            )
        )
    }

    /**
     * The activity is both context and listener, so the stack's card callbacks arrive in this
     * class. Two cards are visible, the second offset by 20 and scaled by 0.85, only horizontal
     * swipes are allowed and cards may tilt up to 90 degrees.
     */
    private val layoutManager by lazy {
        CardStackLayoutManager(
            this,
            this
        )
            .apply {
                setStackFrom(StackFrom.Top)
                setVisibleCount(2)
                setTranslationInterval(20f)
                setScaleInterval(0.85f)
                setDirections(
                    Direction.HORIZONTAL
                )
                setMaxDegree(90f)
            }
    }

    private val voicePlayer by lazy {
        VoicePlayer(
            this,
            true
        )
    }

    /**
     * Taps the stack, makes the next card fully opaque, then flings the top card away.
     */
    private fun scrollCard(like: Boolean) {
        simulateTap()

        // Dragging dims the card below the top; the next card is at currentPosition + 1, so it is
        // reset to full opacity before the scripted fling.
        cardStackView
            .findViewHolderForAdapterPosition(
                currentPosition + 1
            )?.itemView?.alpha = 1f

        // Flings the top card one and a quarter screen widths sideways and a quarter height upward
        // over 300 ms. On a 1080x1920 screen that is -1350 px for a like and +1350 px for a
        // dislike, with -480 px vertically. The stack reports a positive scroll as a Left swipe,
        // so a like ends as Right and a dislike as Left, matching onCardSwiped.
        cardStackView
            .smoothScrollBy(
                (ScreenMetrics.size().first * if (like) {
                    -1.25
                } else {
                    1.25
                }).toInt(),
                -ScreenMetrics.size().second / 4,
                interpolator,
                300
            )
    }

    /**
     * One interpolator instance is shared by every fling.
     */
    private val interpolator =
        AccelerateDecelerateInterpolator()

    // Taps the center of the screen so the card stack accepts the programmatic scroll.
    private fun simulateTap() {
        // The down and up events share the same time and the screen center, with no meta keys
        // pressed.
        cardStackView.dispatchTouchEvent(
            MotionEvent
                .obtain(
                    SystemClock
                        .uptimeMillis(),
                    SystemClock
                        .uptimeMillis(),
                    MotionEvent.ACTION_DOWN,
                    ScreenMetrics.size().first / 2f,
                    ScreenMetrics.size().second / 2f,
                    0
                )
        )

        cardStackView.dispatchTouchEvent(
            MotionEvent
                .obtain(
                    SystemClock
                        .uptimeMillis(),
                    SystemClock
                        .uptimeMillis(),
                    MotionEvent.ACTION_UP,
                    ScreenMetrics.size().first / 2f,
                    ScreenMetrics.size().second / 2f,
                    0
                )
        )
    }

    /**
     * Starts at 0 and is only updated in onCardAppeared.
     */
    private var currentPosition = 0

    override fun onCardAppeared(
        view: View?,
        position: Int
    ) {
        // Runs on each card that comes to the top: it reports the position, may request more
        // users, shows or hides the empty hint, marks the top card as playing and starts its
        // voice.
        viewModel
            .onPositionChanged(
                position
            )

        // The fifth card (position 4) puts the skip button into its selected state; nothing here
        // clears it again.
        when (position) {
            4 -> {
                skipButton.isSelected = true
            }
        }

        // With 10 items the bound is 6, so positions 7, 8 and 9 each call loadMore, that is, every
        // time one of the last three cards appears.
        if (adapter.itemCount - 4 < position) {
            viewModel.loadMore()
        }

        // The hint shows while the last loaded card is on top; with 10 items that is position 9.
        if (position == adapter.itemCount - 1) {
            noBottleTextView
                .visibility = View
                .VISIBLE
        } else {
            noBottleTextView
                .visibility = View
                .GONE
        }

        // The top card is marked as playing and shown fully opaque.
        getCardAt<VoiceBottleCard>(
            layoutManager.topPosition
        )?.apply {
            setPlaying(
                true
            )
            itemView.alpha = 1f
        }

        currentPosition = position
        // Nothing plays while the list is still null; otherwise that user's voice intro URL is
        // loaded into the shared player and played.
        viewModel
            .users
            .value
            ?.get(
                position
            )?.run {
                voicePlayer
                    .load(
                        Uri.parse(
                            voiceIntroUrl
                        )
                    )

                voicePlayer
                    .play()
            }
    }

    override fun onCardCanceled() {
        // A drag released without a swipe leaves the same card on top, so its playing flag is set
        // again.
        getCardAt<VoiceBottleCard>(
            layoutManager.topPosition
        )?.setPlaying(
            true
        )
    }

    override fun onCardDragging(
        direction: Direction?,
        ratio: Float
    ) {
        // The card below follows the drag ratio: 0 gives alpha 0.6, 0.5 gives 0.8, and 1 gives
        // full opacity.
        cardStackView
            .findViewHolderForAdapterPosition(
                layoutManager.topPosition + 1
            )?.itemView?.alpha =
            ratio * 0.4f + 0.6f

        // Dragging marks the top card as not playing; onCardCanceled() marks it as playing again.
        getCardAt<VoiceBottleCard>(
            layoutManager.topPosition
        )?.setPlaying(
            false
        )
    }

    override fun onCardRewound() {}

    override fun onCardSwiped(
        direction: Direction?
    ) {
        // Both hand swipes and the fling from scrollCard land here; any direction other than Left
        // or Right is ignored.
        when (direction) {
            Direction.Left ->
                viewModel
                    .dislike()

            Direction.Right ->
                viewModel
                    .like()

            else -> Unit
        }
    }

    override fun onCardDisappeared(
        view: View?,
        position: Int
    ) {
        // The voice of a leaving card is stopped; the next card's voice is loaded and played in
        // onCardAppeared.
        voicePlayer.stop()
    }

    /**
     * Returns null when no holder is laid out at that position or it is not of type T; the reified
     * type makes the safe cast check the real class.
     */
    private inline fun <reified T : RecyclerView.ViewHolder> getCardAt(
        index: Int
    ): T? =
        cardStackView
            .findViewHolderForAdapterPosition(
                index
            ) as? T
}
