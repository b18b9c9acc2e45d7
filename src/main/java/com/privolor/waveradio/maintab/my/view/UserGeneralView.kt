/*
 * Shows a user's profile header: assigning `user` fills the inflated binding with avatar, frame,
 * name, follow counts, description, voice intro, subscriber total and review marker. Taps on its
 * rows and labels become UiEvent values on one observable stream. The level badge and style label
 * need config objects passed later through bindLevelBadge and bindStyleLabel. Both read the
 * current `user`, so they do nothing until it has been set. Click subscriptions are made once in
 * init, held in a composite, and disposed when the view detaches.
 */
package com.privolor.waveradio.maintab.my.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.dto.config.UserLevelBadgeConfig
import app.ui.binding.MiniPlayerBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.di.ImageLoader
import app.bindingadapters.StringResolver
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.util.getFormattedString
import app.util.loadCircleImage
import app.util.setLevelBadge
import app.util.setLocalizedText
import app.util.setOutlinedBackground
import app.util.setSolidBackground
import app.util.throttleClicks

// The binding's views under the names this view gives them.
private val MiniPlayerBinding.avatarImageView get() = iconTwo
private val MiniPlayerBinding.descriptionTextView get() = titleOne
private val MiniPlayerBinding.followerLayout get() = rowOne
private val MiniPlayerBinding.followingLayout get() = rowTwo
private val MiniPlayerBinding.labelSettingTextView get() = labelThree
private val MiniPlayerBinding.levelTextView get() = valueTwo
private val MiniPlayerBinding.reviewingImageView get() = iconFive
private val MiniPlayerBinding.subscribeByLayout get() = rowThree
private val MiniPlayerBinding.voiceIntroTextView get() = valueFive

class UserGeneralView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = MiniPlayerBinding.inflateInto(LayoutInflater.from(context), this)
    /**
     * A PublishSubject emits only to current subscribers, so taps made before anything subscribes
     * to onEventTriggered are lost.
     */
    private val eventSubject = PublishSubject.create<UiEvent>()
    /**
     * Typed as Observable so outside code can listen but cannot push events into the subject.
     */
    val onEventTriggered: Observable<UiEvent> = eventSubject
    private val disposables = CompositeDisposable()

    var user: UserDto? = null
        set(user) {
            field = user
            // A null assignment only clears the field; the views keep whatever the previous user
            // put there.
            user ?: return
            binding.apply {
                loadAvatar(user.avatarUrl())
                // The placeholder ring is only shown while the user has no avatar frame
                setAvatarFrameVisibility(user.avatarFrameUrl() == null)
                loadAvatarFrame(user.avatarFrameUrl())
                bindName(user.name)
                bindFollowCounts(user)
                bindDescription(user.description)
                // Reads `user` from the property rather than a parameter, which works only because
                // the field was assigned above before binding began.
                bindVoiceIntro()
                // When subscriberTotal is null, the subscriber count view keeps its earlier text.
                user.subscriberTotal?.let {
                    bindSubscriberTotal(it.toInt())
                }
                reviewingImageView.isVisible = user.isAvatarImgReviewing
            }
        }

    init {
        // Each clickable view maps to its own UiEvent. DescriptionClicked is wired separately in
        // bindDescription because it depends on whether a description exists.
        binding.subscribeByLayout.throttleClicks().subscribe { eventSubject.onNext(UiEvent.SubscribeByClicked) }.addTo(disposables)
        binding.followerLayout.throttleClicks().subscribe { eventSubject.onNext(UiEvent.FollowerLayoutClicked)}.addTo(disposables)
        binding.followingLayout.throttleClicks().subscribe { eventSubject.onNext(UiEvent.FollowingLayoutClicked)}.addTo(disposables)
        binding.labelSettingTextView.throttleClicks().subscribe { eventSubject.onNext(UiEvent.LabelSettingClicked)}.addTo(disposables)
        binding.voiceIntroTextView.throttleClicks().subscribe { eventSubject.onNext(UiEvent.VoiceIntroClicked)}.addTo(disposables)
        binding.levelTextView.throttleClicks().subscribe { eventSubject.onNext(UiEvent.LevelClicked)}.addTo(disposables)
        binding.reviewingImageView.throttleClicks().subscribe { eventSubject.onNext(UiEvent.AvatarReviewingClicked)}.addTo(disposables)
    }

    private fun setAvatarFrameVisibility(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the divider's space, so views constrained to it keep
        // their positions.
        binding.divider.visibility = if (visible) VISIBLE else INVISIBLE
    }

    private fun loadAvatar(avatarUri: Uri?) {
        if (avatarUri != null) binding.avatarImageView.loadCircleImage(avatarUri)
    }

    private fun loadAvatarFrame(avatarFrameUrl: Uri?) {
        // With a null URL, iconOne keeps the frame it showed before.
        if (avatarFrameUrl != null) ImageLoader.with(this).asBitmap().load(avatarFrameUrl).into(binding.iconOne)
    }

    private fun bindDescription(description: String) {
        binding.descriptionTextView.apply {
            // The listener is replaced on every bind. For example, a user with an empty
            // description emits DescriptionClicked on tap, but after a rebind with text the
            // listener becomes a no-op and that event stops.
            if (description.isEmpty()) {
                // Without a description the hint invites the user to write one
                setLocalizedText("my_hint_selfintro")
                setOnClickListener {
                    eventSubject.onNext(UiEvent.DescriptionClicked)
                }
            }
            else {
                text = description
                setOnClickListener {
                    ignoreClick(it)
                }
            }
        }
    }

    private fun bindFollowCounts(user: UserDto) {
        binding.apply {
            subtitleOne.text = user.followerCount.toString()
            valueOne.text = user.followingCount.toString()
        }
    }

    private fun bindName(name: String) {
        binding.valueThree.text = name
    }

    private fun bindSubscriberTotal(subscribeCount: Int) {
        binding.valueFour.text = subscribeCount.toString()
    }

    private fun bindVoiceIntro() {
        // A null URL leaves the button as it was. An empty string means no intro yet, giving the
        // add label with the add icon; any non-empty URL gives the edit label with the refresh
        // icon.
        val voiceIntroUrl = user?.voiceIntroUrl ?: return
        val platformPair = if (voiceIntroUrl.isEmpty()) Pair("voiceintro_btn_add", R.drawable.ic_add)
                            else Pair("voiceintro_btn_edit", R.drawable.ic_refresh)

        binding.voiceIntroTextView.apply {
            setLocalizedText(platformPair.first)
            setCompoundDrawablesWithIntrinsicBounds(platformPair.second, 0, 0, 0)
            setOutlinedBackground()
        }
    }

    override fun onDetachedFromWindow() {
        // A CompositeDisposable, once disposed, also disposes anything added later. Since the
        // click subscriptions are created only in init, a view reattached after detaching emits no
        // click events.
        disposables.dispose()
        super.onDetachedFromWindow()
    }

    sealed class UiEvent {
        data object SubscribeByClicked: UiEvent()
        data object FollowerLayoutClicked: UiEvent()
        data object FollowingLayoutClicked: UiEvent()
        data object LabelSettingClicked: UiEvent()
        data object DescriptionClicked: UiEvent()
        data object VoiceIntroClicked: UiEvent()
        data object LevelClicked: UiEvent()
        data object AvatarReviewingClicked: UiEvent()
    }

    private fun ignoreClick(view: View) {

    }

    fun bindLevelBadge(config: UserLevelBadgeConfig) {
        // Returns early when there is no user, no level, or no badge for that level. For level 12,
        // "achievement_level" is formatted with "12" and drawn over the badge's gradient with
        // radius 6.
        val userLevel = user?.level?.toInt() ?: return
        val levelBadge = config.getBadgeByLevel(userLevel) ?: return
        val levelText = context.getFormattedString("achievement_level", userLevel.toString())

        binding.levelTextView.setLevelBadge(
            level = levelText,
            badgeIconUrl = levelBadge.iconUrl,
            fromColor = levelBadge.fromColor,
            toColor = levelBadge.toColor,
            radius = 6)
    }

    fun bindStyleLabel(streamerStyleLabelConfigs: List<StreamerStyleLabelConfig>) {
        // A null label id changes nothing, and an empty one gets an outlined background. Otherwise
        // the first config with a matching id supplies the solid colour and localized text; with
        // no match the label is left unchanged.
        val userLabel = user?.styleLabelId ?: return

        binding.apply {
            if (userLabel.isEmpty()) labelSettingTextView.setOutlinedBackground()
            else {
                streamerStyleLabelConfigs.find { userLabel == it.id }?.let {
                    labelSettingTextView.setSolidBackground(it.color, 6)
                    labelSettingTextView.text = StringResolver.getLocalizedString(labelSettingTextView.context, it.i18nKey)
                }
            }
        }
    }
}
