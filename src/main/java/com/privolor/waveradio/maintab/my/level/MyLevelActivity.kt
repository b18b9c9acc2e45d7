/*
 * Fills a scrolling detail screen with the user's level. Each level emission from
 * UserLevelViewModel sets the level text, an exp / threshold line, a progress guideline, the
 * banner and the avatar. It then subscribes to ConfigRepository's config on the main thread to
 * look up the badge for that level. When a badge exists, it loads the badge's decorator image and
 * styles the level text with the badge icon and colors. A new config subscription is made on every
 * level emission, and each one is added to disposables.
 */
package com.privolor.waveradio.maintab.my.level

import android.os.Bundle
import com.privolor.waveradio.BaseRadioActivity
import app.ui.binding.ScrollDetailBinding
import app.display.DisplayUtil
import app.util.ActionObserver
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.getMainViewModel
import app.util.loadCircleImage
import app.util.setFormattedText
import app.util.setLevelBadge
import app.di.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import config.ConfigRepository
import ui.applySystemBarPadding
import ui.postWhenAttached
import app.userlevel.UserLevelViewModel

/**
 * Shows the current user's level and level badge.
 */
class MyLevelActivity : BaseRadioActivity() {
    private val viewModel: UserLevelViewModel by viewModel()
    private val levelService: ConfigRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ScrollDetailBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        postWhenAttached {
            binding.root.applySystemBarPadding()
        }

        binding.toolbar.apply {
            title = getLocalizedString("achievement_title")
            setNavigationOnClickListener { finish() }
        }

        viewModel.level.observe(this, ActionObserver { level ->
            binding.levelTextView.setFormattedText("achievement_level", level.level.toString())
            // The text reads as the title, a space, then exp / expThreshold; for example, exp 40
            // and threshold 100 give "title 40 / 100".
            binding.dateText.text = getLocalizedString("achievement_level_title")
                .plus(" ").plus(level.exp).plus(" / ").plus(level.expThreshold)
            // The guideline sits at the exp fraction of the threshold, so 40 / 100 gives 0.4;
            // toFloat makes the division fractional instead of truncating to 0.
            binding.guideline.setGuidelinePercent(level.exp.toFloat() / level.expThreshold)
            ImageLoader.with(this)
                .load(level.bannerUrl)
                .into(binding.coverImage)
            // user avatar url
            loadAvatar(binding)

            levelService.observeConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { config ->
                    val currentLevelBadge = config.userLevelBadgesConfig.getBadgeByLevel(level.level)
                    // For a level with no configured badge, the decorator image and the badge text
                    // are left untouched.
                    if (currentLevelBadge != null) {
                        ImageLoader.with(binding.shareImage)
                            .load(currentLevelBadge.decoratorUrl)
                            .override(DisplayUtil.dpToPx(111), DisplayUtil.dpToPx(25))
                            .into(binding.shareImage)
                        binding.levelDisplayTextView.setLevelBadge(
                            level = getFormattedString("achievement_level", level.level.toString()),
                            badgeIconUrl = currentLevelBadge.iconUrl,
                            fromColor = currentLevelBadge.fromColor,
                            toColor = currentLevelBadge.toColor,
                            radius = 6,
                        )
                    }
                }
                .addTo(disposables)
        })
    }

    private fun loadAvatar(binding: ScrollDetailBinding) {
        // The avatar loads only when a current user with a non-null avatar URL exists; otherwise
        // nothing is loaded.
        getMainViewModel().currentUser()?.avatarUrl()?.let { avatarUrl ->
            binding.avatarImageView.loadCircleImage(avatarUrl)
        }
    }
}
