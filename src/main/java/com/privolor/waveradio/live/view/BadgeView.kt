/*
 * Shows up to four badge images in fixed slots. The constructor reads one styleable attribute to
 * choose which strip layout to inflate, and keeps that layout's four image views in order.
 * setBadges then fills those slots from a badge list.
 */
package com.privolor.waveradio.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.StyleableIds
import binding.DefaultImageStripBinding
import app.ui.binding.ImageStripBinding
import com.privolor.waveradio.dto.user.UserBadge
import app.di.ImageLoader

class BadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var badgeViews: List<ImageView>
    private var badgeLayoutStyle = 1

    init {

        context.obtainStyledAttributes(attrs, StyleableIds.badgeView).run {
            // Index 0 of the styleable array picks the layout. When the attribute is absent, the
            // default of 1 selects DefaultImageStripBinding below.
            badgeLayoutStyle = getInt(0, 1)
            recycle()
        }
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams = params
        // Only style 0 uses ImageStripBinding, and every other value falls to the else branch.
        // Both branches give badgeViews the same first-to-fourth slot order.
        if (badgeLayoutStyle == 0) {
            val b = ImageStripBinding.inflate(LayoutInflater.from(context), this)
            badgeViews = arrayOf(b.firstBadgeImageView, b.secondBadgeImageView, b.thirdBadgeImageView, b.fourthBadgeImageView).asList()
        } else {
            val b = DefaultImageStripBinding.inflate(LayoutInflater.from(context), this)
            badgeViews = arrayOf(b.firstBadgeImageView, b.secondBadgeImageView, b.thirdBadgeImageView, b.fourthBadgeImageView).asList()
        }

    }

    companion object

    /**
     * Clears every slot first so images from an earlier call never linger, then loads badge i into
     * slot i. With null, only the clearing happens. With six badges, indexes 4 and 5 are not below
     * badgeViews.size of 4, so those two are skipped.
     */
    fun setBadges(badges: List<UserBadge>?) {
        for (v in badgeViews) {
            v.setImageDrawable(null)
        }
        badges?.let {
            for ((index, b) in badges.withIndex()) {
                if (index < badgeViews.size) {
                    ImageLoader.with(context).load(b.imageUri).fitCenter().into(badgeViews[index])
                }
            }
        }
    }

}

// The strip layout's badge slots under the names this view knows them by.
private val ImageStripBinding.firstBadgeImageView get() = iconOne
private val ImageStripBinding.secondBadgeImageView get() = iconTwo
private val ImageStripBinding.thirdBadgeImageView get() = iconThree
private val ImageStripBinding.fourthBadgeImageView get() = iconFour
