/*
 * Shows a live stream header: the streamer's avatar, an optional avatar frame, the name, a level
 * badge, a follow button and three live stats. Setting userDto or liveDto rebinds the matching
 * parts of the inflated layout, and a non-null level also starts a one-shot config lookup for its
 * badge. Clicks on the follow button, avatar and name are throttled and turned into Action events
 * on viewState, each carrying the current userDto. The badge lookup is held in disposables and
 * cleared on detach, while the click subscriptions stay in clickDisposables for the view's whole
 * life.
 */
package com.privolor.waveradio.live.view

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.di.ImageLoader
import app.ui.binding.MessageDetailBinding
import app.util.formatCountWithCap
import app.util.formatLongWithCap
import app.util.loadCircleImage
import app.util.setLevelBadge
import app.util.throttleClicks
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import config.ConfigRepository
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveStreamerHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * These are the events emitted on viewState; each carries the user who was bound when the
     * click happened.
     */
    sealed class Action{
        data class OnFollowClicked(val userDto: UserDto): Action()
        data class OnAvatarClicked(val userDto: UserDto): Action()
        data class OnNameClicked(val userDto: UserDto): Action()
    }

    /**
     * Each non-null assignment rebinds the avatar, frame, name and follow button. Assigning null
     * leaves whatever was bound before on screen.
     */
    var userDto: UserDto? = null
        set(value) {
            field = value
            if (value != null) {
                binding.bindUser(value)
                binding.bindFollowButton(value)
                // Skips the badge when value.level is null.
                value.level?.let { loadLevelBadge(it.toInt()) }
            }
        }

    /**
     * Assigning null keeps the previously shown stats.
     */
    var liveDto: LiveDto? = null
        set(value) {
            field = value
            if (value != null) {
                binding.bindStats(value)
            }
        }

    private val configRepository by inject<ConfigRepository>()

    fun loadLevelBadge(level: Int) {
        // take(1) uses only the first config emission. If getBadgeByLevel finds nothing for this
        // level, the badge view is left unchanged.
        configRepository.observeConfig()
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
               val badgeConfig = it.userLevelBadgesConfig.getBadgeByLevel(level)
                badgeConfig?.let { badge ->
                    binding.levelBadgeTextView.setLevelBadge(
                        level.toString(),
                        badge.iconUrl,
                        badge.fromColor,
                        badge.toColor, 2, false
                    )
                }
            }
            .addTo(disposables)
    }

    private val disposables = CompositeDisposable()
    private val clickDisposables = CompositeDisposable()
    private val binding: MessageDetailBinding =
        MessageDetailBinding.inflate(LayoutInflater.from(context), this)

    private val viewEventSubject = PublishSubject.create<Action>()
    /**
     * Exposed only as an Observable, so callers can subscribe but cannot push actions.
     */
    val viewState: Observable<Action> = viewEventSubject

    private fun MessageDetailBinding.bindFollowButton(userDto: UserDto) {
        // A user who is already followed gets a hidden, disabled button; any other follow state
        // shows and enables it.
        if (userDto.followState == UserDto.FollowState.Following) {
            followButton.isEnabled = false
            followButton.isVisible = false
        } else {
            followButton.isEnabled = true
            followButton.isVisible = true
        }
    }

    private fun MessageDetailBinding.bindUser(userDto: UserDto) {
        avatarImageView.loadCircleImage(userDto.avatarUrl())
        // Without a frame URL the frame image is hidden, so a frame loaded for an earlier user
        // doesn't linger.
        if (userDto.avatarFrameUrl() == null) {
            avatarImage.isVisible = false
        } else {
            ImageLoader.with(this@LiveStreamerHeaderView)
                .asBitmap()
                .load(userDto.avatarFrameUrl())
                .into(avatarImage)
            avatarImage.isVisible = true
        }
        nameTextView.text = userDto.name
    }

    private fun MessageDetailBinding.bindStats(liveDto: LiveDto) {
        // Each count is passed with its own cap to the shared formatters: 9999 for viewers, 999999
        // for revenue points and 999 for likes.
        titleText.text = liveDto.nowViewerCount.formatCountWithCap(9999)
        statusText.text = liveDto.revenuePoint.formatCountWithCap(999999)
        timeText.text = liveDto.likeCount.formatLongWithCap(999)
    }

    override fun onDetachedFromWindow() {
        // Only the badge lookup is cleared here. The click subscriptions stay wired because init,
        // which creates them, runs once per instance.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setConnecting(connecting: Boolean) {
        binding.apply {
            // While connecting, detailsGroup is shown and footerGroup is made invisible, which
            // keeps its layout space; false reverses both.
            detailsGroup.isVisible = connecting
            footerGroup.isInvisible = connecting
        }
    }

    fun setFollowButtonVisibility(visibility: Int) {
        binding.followButton.visibility = visibility
    }

    init {
        background = ContextCompat.getDrawable(context, R.drawable.bg_dark_rounded_corner_white_2)
        binding.followButton
            .throttleClicks()
            .subscribe {
                // A click made before any user is set emits nothing.
                userDto?.let { viewEventSubject.onNext(Action.OnFollowClicked(it)) }
            }
            .addTo(clickDisposables)

        binding.avatarImageView
            .throttleClicks()
            .subscribe {
                userDto?.let { viewEventSubject.onNext(Action.OnAvatarClicked(it)) }
            }
            .addTo(clickDisposables)

        binding.nameTextView
            .throttleClicks()
            .subscribe {
                userDto?.let { viewEventSubject.onNext(Action.OnNameClicked(it)) }
            }
            .addTo(clickDisposables)

        // The view starts in the non-connecting state, with the details hidden and the footer
        // shown.
        setConnecting(false)
    }
}

// The header layout's views under the names this view knows them by.
private val MessageDetailBinding.followButton get() = actionText
/**
 * Clicks on this view emit OnAvatarClicked, and bindUser loads the circular avatar into it.
 */
private val MessageDetailBinding.avatarImageView get() = badgeImage
private val MessageDetailBinding.nameTextView get() = descriptionText
/**
 * Only loadLevelBadge writes to this view, through setLevelBadge.
 */
private val MessageDetailBinding.levelBadgeTextView get() = countText
