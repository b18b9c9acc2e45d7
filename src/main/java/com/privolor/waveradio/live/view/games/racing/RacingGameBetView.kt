/*
 * Builds a racing bet grid of five character option cells plus one countdown cell, sizes the cells
 * from the screen width, and turns bets into coin images that animate onto the chosen option. A
 * host sets the callbacks with setClickCallbacks, fills each option by index (icon, id, label,
 * odds, counts), marks bets with placeBet and reads the outcome with calculateResult. Option
 * clicks reach the host only while betAvailable is true. Spotlights, coin containers and hint
 * views are added to the root at runtime and kept in lists, so reset can remove them. Coin images
 * are placed inside shared container layouts and are removed along with their container.
 */
package com.privolor.waveradio.live.view.games.racing

import io.reactivex.disposables.CompositeDisposable
import app.ui.binding.RacingGameGridBinding
import app.display.DisplayUtil
import app.di.ImageLoader
import io.reactivex.rxkotlin.addTo
import app.login.UserRepository
import app.result.GameResult
import app.bindingadapters.setDebouncedClickListener
import ui.setMargin
import ui.setSingleClickListener
import app.util.formatInt
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.setUnderlinedText
import android.content.Context
import android.net.Uri
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.pubnub.ColorInfo
import com.privolor.waveradio.live.view.games.BetHintView
import com.privolor.waveradio.live.view.games.redblue.CoinDeckView
import com.privolor.waveradio.live.view.message.GradientBorderView
import kotlin.math.min
import kotlin.random.Random

class RacingGameBetView : ConstraintLayout {
    private val binding: RacingGameGridBinding =
        RacingGameGridBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    /**
     * Index order for every setOption* call: 0 is thirdItemView, 1 fifthItemView, 2
     * fourthItemView, 3 secondItemView, 4 firstItemView. The number in a view's name is not its
     * index.
     */
    private val optionViews =
        with(
            binding
        ) {
            listOf(
                thirdItemView,
                fifthItemView,
                fourthItemView,
                secondItemView,
                firstItemView
            )
        }
    /**
     * Views created at runtime, kept so reset can remove them. Hints are kept by id because a hint
     * also removes itself when it finishes.
     */
    private val spotLightViews = mutableListOf<ImageView>()
    private val containerLayouts = mutableListOf<ConstraintLayout>()
    private val hintViewIds = mutableListOf<Int>()

    /**
     * Stays null until setClickCallbacks runs. Each call site uses ?.invoke, so clicks before that
     * are dropped.
     */
    private var onCharacterClick: ((betOptionId: String, coinType: CoinDeckView.CoinType) -> Unit)? =
        null
    private var onCoinClick: (() -> Unit)? = null
    private var onInfoClick: (() -> Unit)? = null
    private var onCommercialTransactionTextClick: (() -> Unit)? = null
    /**
     * Resolved from the application's scope, so the application context must be a WaveApplication
     * or this cast throws.
     */
    private val userRepository: UserRepository =
        (context.applicationContext as WaveApplication).scope.get()
    /**
     * Read inside the option click listener to gate bets. Each assignment also turns the coin
     * deck's selection animation on or off.
     */
    var betAvailable: Boolean = false
        set(value) {
            field = value
            setCoinDeckEnabled(value)
        }

    private val disposables = CompositeDisposable()
    /**
     * Width is the screen width minus 28dp, split into three columns and capped at 111dp; height
     * is fixed at 76dp. At density 3 on a 1080px screen: (1080 - 84) / 3 = 332, below the 333 cap,
     * so the result is 332 x 228 px.
     */
    private val characterViewSize: Pair<Int, Int> by lazy {
        val horizontalPadding = DisplayUtil.dpToPx(28)
        val width = DisplayUtil.getScreenSize().first - horizontalPadding
        val columnsMaxWidth = min(width / 3, DisplayUtil.dpToPx(111))
        columnsMaxWidth to DisplayUtil.dpToPx(76)
    }

    /**
     * Spotlight frame is the cell size plus 18dp wide and 16dp high, e.g. 332 + 54 = 386 by 228 +
     * 48 = 276 px at density 3.
     */
    private val spotLightFrameSize: Pair<Int, Int> by lazy {
        characterViewSize.first + DisplayUtil.dpToPx(18) to characterViewSize.second + DisplayUtil.dpToPx(
            16
        )
    }

    /**
     * Deferred sizing for a cell that is not attached yet. On its first attach it unregisters
     * itself, so it runs once, then writes characterViewSize into the cell's params.
     */
    private class ViewSizeOnAttachListener(
        private val target: View,
        private val owner: RacingGameBetView
    ) : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {

        }

        override fun onViewAttachedToWindow(v: View) {
            target.removeOnAttachStateChangeListener(this)
            // The cell's parent is this grid's ConstraintLayout, so the cast to
            // ConstraintLayout.LayoutParams holds. Reassigning the params requests a new layout.
            val updatedWidthAndHeight = v.layoutParams as ConstraintLayout.LayoutParams
            updatedWidthAndHeight.width = owner.characterViewSize.first
            updatedWidthAndHeight.height = owner.characterViewSize.second
            v.layoutParams = updatedWidthAndHeight
        }
    }

    /**
     * Same one-shot sizing as ViewSizeOnAttachListener, used for the countdown cell.
     */
    private class CountdownSizeOnAttachListener(
        private val target: View,
        private val owner: RacingGameBetView
    ) : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {

        }

        override fun onViewAttachedToWindow(v: View) {
            target.removeOnAttachStateChangeListener(this)
            val updatedWidthAndHeight = v.layoutParams as ConstraintLayout.LayoutParams
            updatedWidthAndHeight.width = owner.characterViewSize.first
            updatedWidthAndHeight.height = owner.characterViewSize.second
            v.layoutParams = updatedWidthAndHeight
        }
    }

    /**
     * Sizes and types every cell and wires the option and countdown clicks. It also subscribes
     * once to the user for the commercial text, hooks the balance click and styles the border.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context, attrs, defStyle
    ) {

        // Apply initial size and type to each item
        optionViews.forEach { itemView ->
            if (itemView.isAttachedToWindow) {
                val updatedWidthAndHeight = itemView.layoutParams as ConstraintLayout.LayoutParams
                updatedWidthAndHeight.width = characterViewSize.first
                updatedWidthAndHeight.height = characterViewSize.second
                itemView.layoutParams = updatedWidthAndHeight
            } else {
                // Cells inflated into a view that is still being built are usually not attached
                // yet, so their sizing waits for the attach listener.
                itemView.addOnAttachStateChangeListener(
                    ViewSizeOnAttachListener(
                        itemView,
                        this
                    )
                )
            }
            // Every option cell starts as CharacterType. setOptionsVisible sets the type again
            // each time it runs.
            itemView.setType(RacingGameItemView.ViewType.CharacterType)

            // Set click listener for character option
            itemView.setDebouncedClickListener(duration = 150) {
                // Clicks are debounced by 150 ms. The tag must hold the option id string from
                // setOptionId (reset sets it to an empty string). The coin type is read from the
                // deck at the moment of the click.
                if (betAvailable) {
                    onCharacterClick?.invoke(itemView.tag as String, binding.coinDeckView.getCurrentSelectedType())
                }
            }
        }

        // Size and configure the countdown view
        val countdownItemView = with(binding) { countdownView }
        if (countdownItemView.isAttachedToWindow) {
            val updatedWidthAndHeight = countdownItemView.layoutParams as ConstraintLayout.LayoutParams
            updatedWidthAndHeight.width = characterViewSize.first
            updatedWidthAndHeight.height = characterViewSize.second
            countdownItemView.layoutParams = updatedWidthAndHeight
        } else {
            countdownItemView.addOnAttachStateChangeListener(
                CountdownSizeOnAttachListener(
                    countdownItemView,
                    this
                )
            )
        }
        with(binding) {
            countdownView.setType(RacingGameItemView.ViewType.CountdownType)
            // The lambda reads onInfoClick when the click happens, so callbacks set later still
            // take effect.
            countdownView.onInfoClick = {
                onInfoClick?.invoke()
            }
        }

        // Set commercial transaction text if required
        val commercialUpdater: (UserDto) -> Unit = { it.updateCommercialText() }
        // take(1) means only the first user emitted decides the commercial text. The subscription
        // lives in disposables and is dropped on detach.
        userRepository.observeUser().take(1).subscribe(commercialUpdater)
            .addTo(disposables)

        // balanceText click listener
        binding.waveCoinTextView.setSingleClickListener {
            onCoinClick?.invoke()
        }

        // 16dp corner radius. The two colour lists are passed together with the two gradient
        // directions that follow them.
        binding.borderView.apply {
            setRadiusDP(16)
            setColors(
                listOf(
                    ColorInfo("#6E3CA4", 0f, 1f),
                    ColorInfo("#5307A6", 1f, 1f)
                ),
                listOf(
                    ColorInfo("#9375B6", 0f, 1f),
                    ColorInfo("#9375B6", 1f, 0f)
                ),
                GradientBorderView.GradientDirection.LeftToRight,
                GradientBorderView.GradientDirection.TopToBottom
            )
        }

    }

    /**
     * For a streamer region in Japan, the balance text loses its bottom margin and the underlined
     * commercial-transactions link is shown below it. Otherwise the link is GONE and the margin is
     * restored.
     */
    private fun UserDto.updateCommercialText() {
        if (isStreamerRegionAtJapan()) {
            binding.waveCoinTextView.setMargin(dpBottomMargin = 0)
            binding.commercialTransactionTv.apply {
                visibility = VISIBLE
                setUnderlinedText(this@RacingGameBetView.context.getLocalizedString("jp_game_commercial_transactions_1"))
                setSingleClickListener {
                    onCommercialTransactionTextClick?.invoke()
                }
            }
        } else {
            binding.waveCoinTextView.setMargin(dpBottomMargin = DisplayUtil.dpToPx(6))
            binding.commercialTransactionTv.visibility = GONE
        }
    }

    /**
     * Adds a spotlight image to the root behind-the-scenes list and centres it on relatedView by
     * tying all four edges to it. The frame is larger than the cell, so it overhangs on every
     * side.
     */
    private fun addSpotLightView(relatedView: View) {
        val spotLightView = ImageView(context).apply {
            id = generateViewId()
            layoutParams =
                ConstraintLayout.LayoutParams(spotLightFrameSize.first, spotLightFrameSize.second)
            ImageLoader.with(this)
                .load(R.drawable.game_racing_spot_light_background)
                .override(width, height)
                .into(this)
        }

        // The view must be a child before clone, because the set only holds constraints for views
        // already in the root when it is cloned.
        binding.root.addView(spotLightView)
        spotLightViews.add(spotLightView)

        ConstraintSet().apply {
            clone(binding.root)
            connect(spotLightView.id, ConstraintSet.START, relatedView.id, ConstraintSet.START)
            connect(spotLightView.id, ConstraintSet.END, relatedView.id, ConstraintSet.END)
            connect(spotLightView.id, ConstraintSet.TOP, relatedView.id, ConstraintSet.TOP)
            connect(spotLightView.id, ConstraintSet.BOTTOM, relatedView.id, ConstraintSet.BOTTOM)
            applyTo(binding.root)
        }
    }

    /**
     * Shows another bettor's coin: a 21dp coin appears hidden near a random spot on the target and
     * then slides into place while fading in. targetView.left and top are in root coordinates, and
     * the container covers the root, so they can be used as offsets directly.
     */
    private fun flyCoinToView(
        parentView: ConstraintLayout,
        coinType: CoinDeckView.CoinType,
        targetView: View,
    ) {
        val containerView = obtainContainerLayout(parentView)

        val coinView = ImageView(context)
        coinView.id = generateViewId()
        val (width, height) = DisplayUtil.dpToPx(21) to DisplayUtil.dpToPx(21)

        coinView.layoutParams = ConstraintLayout.LayoutParams(width, height)
        ImageLoader.with(coinView)
            .load(CoinDeckView.CoinType.getIconResId(coinType))
            .override(width, height)
            .into(coinView)
        // Hidden at first, so the coin is never seen at its offset start position.
        coinView.alpha = 0f
        coinView.visibility = View.INVISIBLE

        containerView.addView(coinView)

        // x is drawn from [left, left + width - 21dp) and y from [top + 2dp, top + 27dp), because
        // nextInt excludes its upper bound. At density 3, y is top + 6 up to top + 80 px. The
        // target must be laid out wider than 21dp, or the x range is empty.
        val preEndFlyX =
            Random.nextInt(targetView.left, targetView.left + (targetView.width - DisplayUtil.dpToPx(21)))
        val preEndFlyY =
            Random.nextInt(
                targetView.top + DisplayUtil.dpToPx(2),
                targetView.top + (DisplayUtil.dpToPx(48) - DisplayUtil.dpToPx(21))
            )

        ConstraintSet().apply {
            clone(containerView)
            // The start point is 10dp to the right of the final x, so the reveal moves the coin
            // 10dp left.
            connect(
                coinView.id,
                ConstraintSet.START,
                containerView.id,
                ConstraintSet.START,
                preEndFlyX + DisplayUtil.dpToPx(10)
            )
            connect(coinView.id, ConstraintSet.TOP, containerView.id, ConstraintSet.TOP, preEndFlyY)
            applyTo(containerView)
        }

        // Posting lets the start constraints lay out first. revealCoinView then animates from that
        // laid-out position.
        post {
            revealCoinView(containerView, coinView, preEndFlyX, preEndFlyY)
        }
    }

    /**
     * Shows the user's own coin. A 42dp copy of the deck's selected coin is placed over that coin,
     * then after layout it shrinks to 21dp and moves to a random spot on the target.
     */
    private fun flyCharacterToView(
        parentView: ConstraintLayout,
        startView: CoinDeckView,
        targetView: View
    ) {
        val containerView = obtainContainerLayout(parentView)

        // Holds the deck's currently selected view. Its drawable supplies the image, and its right
        // and bottom edges supply the start position.
        val currentCoinType = startView.getCurrentSelectedView()

        val coinView = ImageView(context)
        val (width, height) = DisplayUtil.dpToPx(42) to DisplayUtil.dpToPx(42)
        coinView.id = generateViewId()
        coinView.layoutParams = ConstraintLayout.LayoutParams(width, height)
        ImageLoader.with(coinView)
            .load(currentCoinType.drawable)
            .override(width, height)
            .into(coinView)

        containerView.addView(coinView)
        ConstraintSet().apply {
            clone(containerView)
            // Parent id 0 anchors the coin to the container's end and bottom. The margins are the
            // gaps from the selected view's right and bottom edges to the deck's size. This
            // matches the coin's on-screen spot when the deck shares the root's end and bottom
            // edges.
            connect(
                coinView.id,
                ConstraintSet.END,
                0,
                ConstraintSet.END,
                startView.width - currentCoinType.right
            )
            connect(
                coinView.id,
                ConstraintSet.BOTTOM,
                0,
                ConstraintSet.BOTTOM,
                startView.height - currentCoinType.bottom
            )
            applyTo(containerView)
        }

        // Waits for the start position to be laid out before settleCoinAtView changes constraints
        // under a transition.
        post {
            settleCoinAtView(coinView, targetView, containerView)
        }
    }

    /**
     * Each spotlight is looked up by id in the root and removed. The list is then emptied, so a
     * second call does nothing.
     */
    private fun removeSpotLightViews() {
        spotLightViews.forEach {
            binding.root.run { removeView(findViewById(it.id)) }
        }
        spotLightViews.clear()
    }

    /**
     * Removing a container also removes every coin image inside it.
     */
    private fun removeContainerLayouts() {
        containerLayouts.forEach {
            binding.root.run { removeView(findViewById(it.id)) }
        }
        containerLayouts.clear()
    }

    private fun removeHintViews() {
        hintViewIds.forEach {
            binding.root.run {
                removeView(findViewById(it))
            }
        }
        hintViewIds.clear()
    }

    private fun setCoinDeckEnabled(enable: Boolean) {
        binding.coinDeckView.setSelectionAnimationEnabled(enable)
    }

    /**
     * Hands out a container for one coin and counts coins in its Int tag. All containers go into
     * parentView, which both callers pass as the root, so removeContainerLayouts can find them
     * there.
     */
    private fun obtainContainerLayout(
        parentView: ConstraintLayout
    ): ConstraintLayout {
        // A new container is made when none exists or when the last one's tag is above 30. The tag
        // is 0 on creation and 1 after the first call, and reuse continues until it reaches 31, so
        // each container holds 31 coins.
        val needCreate = !(containerLayouts.isNotEmpty() && containerLayouts.last().tag as Int <= 30)
        if (needCreate) {
            containerLayouts.add(
                ConstraintLayout(context).apply {
                    id = generateViewId()
                    // A 0x0 size with all four edges tied to the parent means match-constraint, so
                    // the container covers the parent.
                    layoutParams = ConstraintLayout.LayoutParams(0, 0)
                    tag = 0
                    parentView.addView(this)
                    ConstraintSet()
                        .apply {
                            clone(parentView)
                            connect(id, ConstraintSet.START, parentView.id, ConstraintSet.START)
                            connect(id, ConstraintSet.END, parentView.id, ConstraintSet.END)
                            connect(id, ConstraintSet.TOP, parentView.id, ConstraintSet.TOP)
                            connect(id, ConstraintSet.BOTTOM, parentView.id, ConstraintSet.BOTTOM)
                            applyTo(parentView)
                        }
                }
            )
        }
        return containerLayouts.last()
            .also {
                it.tag = it.tag as Int + 1
            }
    }

    /**
     * Clears the option cells and blanks their tags, so later id lookups miss. It then removes
     * runtime views, clears the countdown icon, drops any hints still showing and hides the grid
     * until setOptionsVisible(true).
     */
    fun reset() {
        optionViews.forEach {
            it.reset()
            it.tag = ""
        }
        removeSpotLightViews()
        removeContainerLayouts()
        stopCountdown()
        removeHintViews()
        setOptionsVisible(false)
    }

    fun setOptionIcon(index: Int, uri: Uri) {
        // Only indices below the list size are applied; larger ones are ignored.
        if (index < optionViews.size) {
            optionViews[index].setIcon(uri)
        }
    }

    fun setOptionId(index: Int, id: String) {
        if (index < optionViews.size) {
            optionViews[index].tag = id
        }
    }

    fun setOptionLevel(index: Int, level: String) {
        if (index >= optionViews.size) {
            return
        }

        // Only level "S" gets a spotlight. Each call adds another spotlight, and only reset clears
        // them.
        if (level == "S") {
            addSpotLightView(optionViews[index])
        }
    }

    fun setOptionLabel(index: Int, name: String, borderColorString: String) {
        if (index < optionViews.size) {
            optionViews[index].setTitleText(name, borderColorString)
        }
    }

    fun setOptionDenominator(index: Int, optionId: String, number: Int) {
        if (index < optionViews.size) {
            optionViews[index].denominator = number
        }
    }

    /**
     * Adds [number] to the numerator of the option tagged with [optionId].
     */
    fun setOptionBetTotal(optionId: String, number: Int) {
        // An id that matches no option's tag leaves every count unchanged.
        val targetView = optionViews.firstOrNull { it.tag as String == optionId } ?: return
        targetView.addNumerator(number)
    }

    fun setOptionOdds(index: Int, optionId: String, number: Float, borderColorString: String) {
        if (index < optionViews.size) {
            optionViews[index].setOdds(number, borderColorString)
        }
    }

    fun setOptionNumerator(index: Int, optionId: String, number: Int) {
        if (index < optionViews.size) {
            optionViews[index].numerator = number
        }
    }

    /**
     * An unknown optionId does nothing. With selfCoin the coin image comes from the deck's
     * selected view and coinType is not read; otherwise coinType picks the small coin's icon.
     */
    fun placeBet(
        optionId: String,
        coinType: CoinDeckView.CoinType,
        selfCoin: Boolean
    ) {
        val targetView = optionViews.firstOrNull { it.tag as String == optionId } ?: return
        if (selfCoin) {
            flyCharacterToView(binding.root, binding.coinDeckView, targetView)
        } else {
            flyCoinToView(binding.root, coinType, targetView)
        }
    }

    /**
     * Adds a hint that covers the whole root and records its id for reset. The hint view is
     * returned to the caller.
     */
    fun showBetHint(i18nKey: String, callback: (() -> Unit)?): BetHintView {
        return BetHintView(context).apply {
            visibility = View.VISIBLE
            id = generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(0, 0)
            binding.root.addView(this)
            hintViewIds.add(id)
            val hintViewId = id
            ConstraintSet()
                .apply {
                    binding.root.run {
                        clone(this)
                        connect(hintViewId, ConstraintSet.START, this.id, ConstraintSet.START)
                        connect(hintViewId, ConstraintSet.END, this.id, ConstraintSet.END)
                        connect(hintViewId, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
                        connect(hintViewId, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
                    }
                    applyTo(binding.root)
                }


            // When the hint completes it runs the callback, forgets its id and removes itself, so
            // reset removes only hints still showing.
            showHint(i18nKey) {
                callback?.invoke()
                hintViewIds.remove(this.id)
                binding.root.removeView(this)
            }
        }
    }

    fun startCountdown(time: Long = 0L) {
        binding.countdownView.showCountdown(time)
    }

    /**
     * Winnings are the winner's numerator times its odds; the stake is the sum of all numerators.
     * With numerators 10 and 20 and the winner at 10: odds 2.5 gives 25 < 30 (Lose), odds 3 gives
     * 30 (Tie), odds 4 gives 40 (Win showing 10).
     */
    fun calculateResult(winOptionId: String): GameResult {
        val targetView = optionViews.firstOrNull { it.tag as String == winOptionId }
        // An unknown winner id counts as 0 winnings, so any stake then gives Lose.
        val winBet = targetView?.run { numerator * odds } ?: 0f
        val totalBet = optionViews.sumOf { it.numerator }
        // A zero stake gives Empty before any comparison is made.
        return if (totalBet == 0) {
            GameResult.Empty
        } else when {
            totalBet > winBet -> GameResult.Lose(context.getLocalizedString("game_racing_result_gg"))
            // This is an exact float comparison, so a product that differs by any fraction is not
            // a tie.
            totalBet.toFloat() == winBet -> GameResult.Tie(context.getLocalizedString("game_racing_result_draw"))
            else -> GameResult.Win(
                context.getFormattedString(
                    "game_racing_result_coins",
                    (winBet - totalBet).toInt().formatInt()
                )
            )
        }
    }

    fun setBalance(coin: String) {
        binding.waveCoinTextView.text = coin
    }

    fun setSerialNumber(number: Int) {
        with(binding) {
            // Zero-padded to eight digits, e.g. 42 becomes "No.00000042".
            countdownView.setGameNumber(String.format("No.%08d", number))
        }
    }

    fun stopCountdown() {
        with(binding) {
            countdownView.clearIcon()
        }
    }

    fun setClickCallbacks(
        onCharacterClick: (optionId: String, coinType: CoinDeckView.CoinType) -> Unit,
        onCoinClick: () -> Unit,
        onInfoClick: () -> Unit,
        onCommercialTransactionTextClick: () -> Unit
    ) {
        this.onCharacterClick = onCharacterClick
        this.onCoinClick = onCoinClick
        this.onInfoClick = onInfoClick
        this.onCommercialTransactionTextClick = onCommercialTransactionTextClick
    }

    fun setOptionsVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps each cell's space, so the grid's layout stays the same
        // while it is hidden.
        val toggledVisibility = if (visible) VISIBLE else INVISIBLE

        binding.countdownView.also {
            it.visibility = toggledVisibility
            // The countdown type is set again only when showing; hiding leaves the countdown's
            // type as it is.
            if (visible) {
                it.setType(RacingGameItemView.ViewType.CountdownType)
            }
        }

        optionViews.forEach {
            it.visibility = toggledVisibility
            it.setType(RacingGameItemView.ViewType.CharacterType)
        }
    }

    /**
     * Disposes the subscription made in the constructor. A disposed CompositeDisposable cannot be
     * reused, so attaching the view again does not resubscribe.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    companion object {
        /**
         * Runs after the posted layout. It moves the coin from its offset start to its final spot
         * under a ChangeBounds plus Fade transition, and sets alpha and visibility inside the same
         * transition so the coin fades in as it slides.
         */
        private fun revealCoinView(
            containerView: ConstraintLayout,
            coinView: ImageView,
            finalFlyX: Int,
            finalFlyY: Int
        ) {
            // After layout is complete and views are measured, set constraints for coin
            ConstraintSet().apply {
                clone(containerView)
                connect(coinView.id, ConstraintSet.START, containerView.id, ConstraintSet.START, finalFlyX)
                connect(coinView.id, ConstraintSet.TOP, containerView.id, ConstraintSet.TOP, finalFlyY)

                val transitions = TransitionSet()
                transitions.addTransition(ChangeBounds())
                transitions.addTransition(Fade())
                TransitionManager.beginDelayedTransition(
                    containerView,
                    transitions
                )
                applyTo(containerView)
                coinView.alpha = 1f
                coinView.visibility = View.VISIBLE
            }
        }

        /**
         * Shrinks the 42dp coin to 21dp and picks a random spot on the target from the same ranges
         * flyCoinToView uses, then animates there with the default transition.
         */
        private fun settleCoinAtView(
            coinView: ImageView,
            targetView: View,
            containerView: ConstraintLayout
        ) {
            val widthAndHeight = coinView.layoutParams as ConstraintLayout.LayoutParams
            widthAndHeight.width = DisplayUtil.dpToPx(21)
            widthAndHeight.height = DisplayUtil.dpToPx(21)
            coinView.layoutParams = widthAndHeight
            val finalFlyX =
                Random.nextInt(targetView.left, targetView.left + targetView.width - DisplayUtil.dpToPx(21))
            val finalFlyY =
                Random.nextInt(
                    targetView.top + DisplayUtil.dpToPx(2),
                    targetView.top + (DisplayUtil.dpToPx(48) - DisplayUtil.dpToPx(21))
                )

            ConstraintSet().apply {
                clone(containerView)
                // The end and bottom anchors from flyCharacterToView are cleared first. Otherwise
                // the coin would be held by both anchor pairs instead of by the new start and top
                // offsets.
                clear(coinView.id, ConstraintSet.END)
                clear(coinView.id, ConstraintSet.BOTTOM)
                connect(coinView.id, ConstraintSet.START, containerView.id, ConstraintSet.START, finalFlyX)
                connect(coinView.id, ConstraintSet.TOP, containerView.id, ConstraintSet.TOP, finalFlyY)
                TransitionManager.beginDelayedTransition(containerView)
                applyTo(containerView)
            }
        }
    }
}

/**
 * Aliases that give the generic binding fields the roles this class uses: countdown cell, balance
 * text and commercial-transactions link.
 */
private val RacingGameGridBinding.countdownView get() = sixthItemView
private val RacingGameGridBinding.waveCoinTextView get() = titleText
private val RacingGameGridBinding.commercialTransactionTv get() = messageText
