/*
 * Binds a combo gift row in a RecyclerView: sender name, avatar, gift icon, coloured message text
 * and the combo count drawn as a row of digit images. bindItem stores the item, resizes the icons
 * when the display mode changes, draws the digits and pushes true into visibilitySubject.
 * bindComboCount only redraws the digits, and setItemHidden pushes false. The subject's
 * subscription redraws the digits and plays the scale animation on the main thread, 100 ms later
 * for true and at once for false. The lateinit item must be set before any digit drawing runs, and
 * the subscription lives in the disposables composite passed in, so whoever owns that composite
 * ends it.
 */
package com.privolor.waveradio.live.view.gift

import app.adapter.items.ItemHolder
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.gift.ComboGiftView.Item as ComboGiftItem
import com.privolor.waveradio.live.view.gift.ComboGiftView.DisplayMode
import app.display.DisplayUtil
import app.di.ImageLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.util.loadCircleImage

/**
 * onGiftItemClicked may be null, in which case a click on the row does nothing.
 */
class ComboGiftViewHolder(
    itemView: View,
    disposables: CompositeDisposable,
    private val onGiftItemClicked: (() -> Unit)?
) : RecyclerView.ViewHolder(itemView), ItemHolder<ComboGiftItem> {

    private val firstDigitView: ImageView = itemView.findViewById(R.id.iv_first_digit)
    private val secondDigitView: ImageView = itemView.findViewById(R.id.iv_second_digit)
    private val thirdDigitView: ImageView = itemView.findViewById(R.id.iv_third_digit)
    private val fourthDigitView: ImageView = itemView.findViewById(R.id.iv_fourth_digit)

    private val senderNameView: TextView = itemView.findViewById(R.id.tv_sender_name)
    private val messageView: TextView = itemView.findViewById(R.id.tv_gift_message)
    private val digitContainer: LinearLayout = itemView.findViewById(R.id.digit_container)
    private val giftIconView: ImageView = itemView.findViewById(R.id.img_gift)
    private val avatarImageView: ImageView = itemView.findViewById(R.id.img_avatar)

    /**
     * Pixel width and height for each digit image, indexed by the digit's value: digit 1 is 12 dp
     * wide and the others are 18 dp, all 25 dp high.
     */
    private val digitSizes: List<Pair<Int, Int>> = listOf(
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25)),
        Pair(DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(25))
    )

    /**
     * This list is mutable so ensureDigitViews can append views for counts longer than four
     * digits; it only grows, so views added for a long count stay in the container afterwards.
     */
    private val digitViews = mutableListOf(firstDigitView, secondDigitView, thirdDigitView, fourthDigitView)

    private lateinit var item: ComboGiftItem
    /**
     * Carries bind (true) and hide (false) events into the redraw-and-animate pipeline built in
     * init.
     */
    private val visibilitySubject = PublishSubject.create<Boolean>()

    /**
     * This holds the last display mode applied; it starts null so the first bind always sets
     * sizes, and later binds skip the layout changes when the mode is unchanged.
     */
    private var sizeType: DisplayMode? = null

    private val defaultLayoutParams: Lazy<LinearLayout.LayoutParams> =
        lazy { LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f) }

    /**
     * Drawable ids looked up by name, so list index equals digit value; getIdentifier returns 0
     * for a name with no resource.
     */
    private val digitDrawables = (0..9).map {
        itemView.context.resources.getIdentifier(
            "img_liveroom_combo_$it",
            "drawable",
            itemView.context.packageName
        )
    }

    init {
        // This is the first value of the adjusted size minus 285, passed to dpToPx; for example,
        // 360 gives dpToPx(75).
        val maxTextWidth = DisplayUtil.dpToPx(DisplayUtil.getAdjustedSize().first - 285)
        senderNameView.maxWidth = maxTextWidth
        messageView.maxWidth = maxTextWidth
        itemView.setOnClickListener {
            onGiftItemClicked?.invoke()
        }

        // concatMapSingle handles events one at a time in order, so a false queued behind a true
        // waits for that true's 100 ms timer on the computation scheduler. Each event then redraws
        // from whatever item is current at that moment.
        visibilitySubject
            .concatMapSingle {
                if (it) Single.timer(100, TimeUnit.MILLISECONDS, Schedulers.computation())
                else Single.just(Unit)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    updateDigits()
                    val scaleAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.scale_combo_gift)
                    digitContainer.startAnimation(scaleAnimation)
                }
            ).addTo(disposables)
    }

    /**
     * Adds one plain ImageView per missing character to both the list and the container; for
     * example, a count of 12345 with four views adds one. updateDigits then overwrites its size.
     */
    private fun ensureDigitViews(comboCountString: String) {
        while (comboCountString.length > digitViews.size) {
            val imageView = ImageView(itemView.context)
            digitViews.add(imageView)
            digitContainer.addView(imageView)
        }
    }

    /**
     * Draws item.comboCount left to right, one character per view, taking the drawable and size
     * from the digit tables. Leftover views are cleared and made INVISIBLE, so they still take
     * layout space. For example, a count of 7 with four views shows 7 at 18x25 dp in view 0 and
     * clears views 1 to 3.
     */
    private fun updateDigits() {
        val comboCountString = item.comboCount.toString()

        ensureDigitViews(comboCountString)

        digitViews.forEachIndexed { index, imageView ->
            if (index < comboCountString.length) {
                // For a negative count the '-' gives -1, so that view keeps whatever image it
                // showed before.
                val digit = Character.getNumericValue(comboCountString[index])
                if (digit >= 0) { // Skip characters without a numeric value
                    imageView.setImageResource(digitDrawables[digit])
                    val layoutParams = imageView.layoutParams
                    layoutParams.width = digitSizes[digit].first
                    layoutParams.height = digitSizes[digit].second
                    imageView.layoutParams = layoutParams
                    imageView.visibility = View.VISIBLE
                }
            } else {
                // Hide or clear the digits beyond the current count length
                imageView.setImageResource(0)
                imageView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The item is stored first because updateDigits and the delayed subject handler both read it.
     */
    override fun bindItem(item: ComboGiftItem) {
        with(itemView) {
            this@ComboGiftViewHolder.item = item

            if (sizeType != item.displayMode) {
                sizeType = item.displayMode
                // LargeItem allows a two-line message with a 42 dp gift icon and a 34 dp avatar;
                // SmallItem allows one line with a 36 dp icon and a 38 dp avatar.
                when (item.displayMode) {
                    DisplayMode.LargeItem -> {
                        messageView.maxLines = 2

                        giftIconView.updateLayoutParams {
                            width = DisplayUtil.dpToPx(42)
                            height = DisplayUtil.dpToPx(42)
                        }

                        avatarImageView.updateLayoutParams {
                            width = DisplayUtil.dpToPx(34)
                            height = DisplayUtil.dpToPx(34)
                        }
                    }
                    DisplayMode.SmallItem -> {
                        messageView.maxLines = 1

                        giftIconView.updateLayoutParams {
                            width = DisplayUtil.dpToPx(36)
                            height = DisplayUtil.dpToPx(36)
                        }

                        avatarImageView.updateLayoutParams {
                            width = DisplayUtil.dpToPx(38)
                            height = DisplayUtil.dpToPx(38)
                        }
                    }
                }
            }

            updateDigits()

            // Besides the immediate draw above, this queues a second updateDigits plus the scale
            // animation about 100 ms later.
            visibilitySubject.onNext(true)

            avatarImageView.loadCircleImage(item.userInfoWrapper.sender.avatarUrl)
            // If the suffix icon fails to load, the gift icon shows img_combo_default instead.
            ImageLoader.with(this)
                .load(item.gift.messageSuffixIcon)
                .error(R.drawable.img_combo_default)
                .into(giftIconView)

            senderNameView.text = item.userInfoWrapper.sender.name

            messageView.text = item.message.getColoredHtmlString(context)
        }
    }

    /** Shows a new combo count of the bound row without binding the rest again. */
    fun bindComboCount(item: ComboGiftItem) {
        // Unlike bindItem, this plays no animation and leaves the text and images as they are.
        this.item = item
        updateDigits()
    }

    fun setItemHidden(item: ComboGiftItem) {
        this.item = item
        // A false event redraws and animates without the timer, but it still runs only after any
        // pending true event; no view visibility is changed here.
        visibilitySubject.onNext(false)
    }
}

/**
 * Private to this file, this lets the init block read adjustedSize through a call.
 */
private fun DisplayUtil.getAdjustedSize() = adjustedSize
