/*
 * Shows the betting board of a three-plate coin game and works out the round's result. Clicks on
 * the plates, the records button, the coin text and the Japan-only commercial-transaction label
 * are passed to nullable callbacks that the host sets. The host sets each plate's multiplication,
 * numerator and denominator through setters. calculateResult then adds up the numerators as the
 * cost and pays out the winning plate's numerator times its multiplication. flyCoin and
 * moveCoinFromDeck add coin ImageViews to a container the caller passes in and record them in
 * animatedCoinViews, which animateCoinViews sweeps away and removeCoinViews clears.
 */
package com.privolor.waveradio.live.view.games.redblue

import android.content.Context
import android.graphics.Color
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
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.ui.binding.RedBlueGameBinding
import app.bindingadapters.fadeIn
import app.bindingadapters.fadeOut
import app.bindingadapters.setDebouncedClickListener
import bindingadapters.setTextDrawables
import app.bindingadapters.startPulseAnimation
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.pubnub.ColorInfo
import com.privolor.waveradio.live.view.games.redblue.CoinDeckView.CoinType
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameView.PlateType
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameView.PlateType.Blue
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameView.PlateType.Green
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameView.PlateType.Red
import com.privolor.waveradio.live.view.message.GradientBorderView
import app.display.DisplayUtil.dpToPx
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import app.login.UserRepository
import app.result.GameResult
import io.reactivex.rxkotlin.addTo
import app.util.getLocalizedString
import util.setBadgeBackground
import app.util.setLocalizedText
import app.util.setUnderlinedText
import kotlin.random.Random

class RedBlueGameBetView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
	
	/**
	 * Each callback fires only if the host has set it; while it is null, the click does nothing.
	 */
	var onRecordClick: (() -> Unit)? = null
	var onPlateClick: ((PlateType) -> Unit)? = null
	var onCoinClick: (() -> Unit)? = null
	
	/**
	 * Only users whose streamer region is Japan can trigger this, because only that branch of the
	 * user subscription makes the label visible and clickable.
	 */
	var onCommercialTransactionTextClick: (() -> Unit)? = null
	
	private val binding: RedBlueGameBinding =
		RedBlueGameBinding.inflate(LayoutInflater.from(context), this, true)
	
	/**
	 * Taken from the application's scope, so the application context must be a WaveApplication or
	 * the cast throws while the view is built.
	 */
	private val userRepository: UserRepository =
		context.applicationContext.let { it as WaveApplication }.scope.get()
	
	private val disposables: CompositeDisposable = CompositeDisposable()
	
	/**
	 * Maps each plate type to its view through the aliases at the bottom of the file, so Red is
	 * the right-hand plate. getValue cannot miss because all three types are keys.
	 */
	private val plateViews: Map<PlateType, RedBlueGamePlateView> =
		mapOf(
			Red to binding.redPlateView,
			Green to binding.greenPlateView,
			Blue to binding.bluePlateView
		)

	/**
	 * Maps each plate type to the badge or icon that showPlateIcon pulses and hideIcons hides.
	 */
	private val plateIcons: Map<PlateType, ImageView> =
		mapOf(
			Red to binding.rightBadge,
			Green to binding.leftBadge,
			Blue to binding.leftIcon
		)
	
	val coinDeckView: CoinDeckView get() = binding.coinDeckView
	
	val root: ConstraintLayout get() = binding.root
	
	/**
	 * Holds every coin view added by flyCoin or moveCoinFromDeck until removeCoinViews clears the
	 * list.
	 */
	private val animatedCoinViews: ArrayList<ImageView> = ArrayList<ImageView>()
	
	init {
		binding.recordsButton.setDebouncedClickListener { onRecordClick?.invoke() }
		// Plates use a 150 ms debounce window; the other clickable views use the listener's
		// default.
		binding.redPlateView.setDebouncedClickListener(150) { onPlateClick?.invoke(Red) }
		binding.greenPlateView.setDebouncedClickListener(150) { onPlateClick?.invoke(Green) }
		binding.bluePlateView.setDebouncedClickListener(150) { onPlateClick?.invoke(Blue) }
		binding.waveCoinTextView.setDebouncedClickListener { onCoinClick?.invoke() }
		
		binding.borderView.apply {
			setRadiusDP(dpToPx(16))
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
		
		// Only the first user emitted is read, so later region changes do not reconfigure the
		// footer. The subscription is disposed in onDetachedFromWindow.
		userRepository.observeUser()
			.take(1)
			.subscribe { user ->
				if (user.isStreamerRegionAtJapan()) {
					// In Japan the coin text's drawables get no padding and the
					// commercial-transaction link is shown; elsewhere the padding is 6 dp and the
					// link is removed from layout.
					binding.waveCoinTextView.setTextDrawables(padding = 0)
					binding.commercialTransactionTv.apply {
						visibility = View.VISIBLE
						setUnderlinedText(context.getLocalizedString("jp_game_commercial_transactions_1"))
						setDebouncedClickListener {
							onCommercialTransactionTextClick?.invoke()
						}
					}
				} else {
					binding.waveCoinTextView.setTextDrawables(padding = dpToPx(6))
					binding.commercialTransactionTv.visibility = View.GONE
				}
			}.addTo(disposables)
	}
	
	private fun showIcon(imageView: ImageView) {
		imageView.visibility = View.VISIBLE
		imageView.startPulseAnimation(1f, 1.04f, 600)
	}
	
	private fun hideIcon(imageView: ImageView) {
		// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
		// icons toggle.
		imageView.visibility = View.INVISIBLE
		imageView.clearAnimation()
	}
	
	/**
	 * A plate with no multiplication set pays 0.
	 */
	private fun multiplicationOf(plateType: PlateType): Float = plateViews.getValue(plateType).multiplication ?: 0f
	
	fun getPlateView(type: PlateType): View {
		return when (type) {
			Red -> binding.redPlateView
			Green -> binding.greenPlateView
			Blue -> binding.bluePlateView
		}
	}
	
	/**
	 * Recomputed on every read from the live plate views, with an unset numerator counted as 0.
	 */
	private val numerators: Map<PlateType, Int>
		get() = plateViews.mapValues { it.value.numerator ?: 0 }
	
	/**
	 * Cost is the sum of all numerators. Only the plate whose type value equals winOptionId pays,
	 * at numerator × multiplication. Example: Red 10 and Blue 5 with Red winning at 2.0 gives a
	 * win of 20 against a cost of 15, so the result is Win.
	 */
	fun calculateResult(winOptionId: String): GameResult {
		var winAmount = 0
		var cost = 0
		numerators.entries.forEach { (betType, value) ->
			cost += value
			// only the winning plate pays out, scaled by its multiplication
			if (betType.value == winOptionId) {
				// toInt truncates the product, so a multiplication of 1.5 on 3 coins pays 4, not
				// 4.5.
				winAmount = (multiplicationOf(betType) * value).toInt()
			}
		}
		
		Logger.log("coinResult: w:$winAmount cost:$cost")
		return when {
			// Breaking even counts as a win only when something was bet. With no bets the result
			// is Empty rather than Lose.
			winAmount > cost || (cost > 0 && winAmount == cost) -> {
				GameResult.Win(context.getLocalizedString("game_result_win"))
			}
			cost > 0 -> {
				GameResult.Lose(context.getLocalizedString("game_result_lose"))
			}
			else -> {
				GameResult.Empty
			}
		}
	}
	
	fun setPlatesEnabled(enable: Boolean) {
		plateViews.values.forEach { it.isEnabled = enable }
	}
	
	fun setCoin(coin: String) {
		binding.waveCoinTextView.text = coin
	}
	
	fun setMultiplication(plateType: PlateType, number: Float) {
		plateViews.getValue(plateType).multiplication = number
	}
	
	fun setDenominator(plateType: PlateType, number: Int) {
		plateViews.getValue(plateType).denominator = number
	}
	
	fun setNumerator(plateType: PlateType, number: Int) {
		plateViews.getValue(plateType).numerator = number
	}
	
	fun addNumerator(plateType: PlateType, number: Int) {
		// An unset numerator counts as 0, so the first add simply sets the value.
		val prev = plateViews.getValue(plateType).numerator ?: 0
		val new = prev + number
		setNumerator(plateType, new)
	}
	
	fun hideIcons() {
		plateIcons.values.forEach { hideIcon(it) }
	}
	
	fun showPlateIcon(plateType: PlateType) {
		showIcon(plateIcons.getValue(plateType))
	}
	
	/**
	 * Drops a 21 dp coin at a random spot inside endView's top area. The coin starts 10 dp right
	 * of its target and invisible, then slides left while fading in.
	 */
	fun flyCoin(container: ConstraintLayout, coinType: CoinType, endView: View) {
		val coin = ImageView(context).apply {
			id = View.generateViewId()
			layoutParams = LayoutParams(dpToPx(21), dpToPx(21))
			setImageDrawable(ContextCompat.getDrawable(context, CoinType.getIconResId(coinType)))
			alpha = 0f
			visibility = View.INVISIBLE
		}
		
		container.addView(coin)
		animatedCoinViews.add(coin)
		
		// endView must be wider than 21 dp, since nextInt needs its upper bound above its lower
		// one. The range keeps the coin's left edge such that the coin stays inside endView
		// horizontally.
		val tx = Random.nextInt(0, endView.width - dpToPx(21))
		// The top offset falls between 11 dp and just under 48 dp (69 − 21) below endView's top.
		val ty = Random.nextInt(dpToPx(11), dpToPx(69) - dpToPx(21))
		
		val c = ConstraintSet()
		c.clone(container)
		c.connect(
			coin.id,
			START,
			endView.id,
			START,
			tx + dpToPx(10)
		)
		
		c.connect(
			coin.id,
			TOP,
			endView.id,
			TOP,
			ty
		)
		
		c.applyTo(container)
		
		// Posting lets the starting constraints lay out first. Alpha and visibility change after
		// beginDelayedTransition, so Fade animates the appearance.
		post {
			val endConstraints = ConstraintSet()
			endConstraints.clone(container)
			
			endConstraints.connect(
				coin.id,
				START,
				endView.id,
				START,
				tx
			)
			
			endConstraints.connect(
				coin.id,
				TOP,
				endView.id,
				TOP,
				ty
			)
			
			val transition = TransitionSet().apply {
				addTransition(ChangeBounds())
				addTransition(Fade())
			}
			
			TransitionManager.beginDelayedTransition(container, transition)
			endConstraints.applyTo(container)
			coin.alpha = 1f
			coin.visibility = View.VISIBLE
		}
		
	}
	
	fun removeCoinViews() {
		animatedCoinViews.forEach { coinView ->
			binding.root.removeView(
				binding.root.findViewById(coinView.id)
			)
		}
		animatedCoinViews.clear()
	}
	
	fun moveCoinFromDeck(container: ConstraintLayout, startView: CoinDeckView, endView: View) {
		// Returns early unless both views are direct children of container, because the
		// constraints below reference them by id inside that layout.
		if (!container.children.toList().containsAll(listOf(startView, endView))) return
		
		val selectedCoin = startView.getCurrentSelectedView()
		
		val coin = ImageView(context).apply {
			id = View.generateViewId()
			// Starts at the selected deck coin's size and drawable, so the copy first covers that
			// coin exactly.
			layoutParams = LayoutParams(selectedCoin.width, selectedCoin.height)
			setImageDrawable(selectedCoin.drawable)
		}
		
		container.addView(coin)
		animatedCoinViews.add(coin)
		
		
		placeCoinOnSelectedCoin(container, coin, startView, selectedCoin)
		// Shrinking and moving are deferred until the coin has laid out at its starting spot, so
		// the transition animates from there.
		post {
			(coin.layoutParams as LayoutParams).apply {
				width = dpToPx(21)
				height = dpToPx(21)
			}
			// Reassigning the same params object makes the view apply the new width and height.
			coin.layoutParams = coin.layoutParams
			
			animateCoinToEndView(container,coin,endView)
		}
		
	}
	
	private fun placeCoinOnSelectedCoin(container: ConstraintLayout, coin: View, startView: View, selectedCoin: ImageView){
		val c = ConstraintSet()
		c.clone(container)
		// The END and BOTTOM margins are the gaps between the selected coin's right and bottom
		// edges and startView's width and height.
		c.connect(
			coin.id,
			END,
			PARENT_ID,
			END,
			startView.width - selectedCoin.right
		)
		c.connect(
			coin.id,
			BOTTOM,
			PARENT_ID,
			BOTTOM,
			startView.height - selectedCoin.bottom
		)
		c.applyTo(container)
	}
	
	private fun animateCoinToEndView(container: ConstraintLayout, coin: ImageView, endView: View){
		// Uses the same ranges as flyCoin, so endView must also be wider than 21 dp here.
		val tx = Random.nextInt(0, endView.width - dpToPx(21))
		val ty = Random.nextInt(dpToPx(11), dpToPx(69) - dpToPx(21))
		
		val constraints = ConstraintSet().apply {
			clone(container)
			// END and BOTTOM from placeCoinOnSelectedCoin must be cleared, or they would compete with the new START/TOP
			// constraints.
			clear(coin.id, END)
			clear(coin.id, BOTTOM)
			connect(
				coin.id,
				START,
				endView.id,
				START,
				tx
			)
			
			connect(
				coin.id,
				TOP,
				endView.id,
				TOP,
				ty
			)
		}
		
		with(container) {
			// The default transition animates the coin's move and its shrink to 21 dp together.
			TransitionManager.beginDelayedTransition(this)
			constraints.applyTo(this)
		}
	}
	
	fun showNextGameHint() {
		binding.nextGameHintText.apply {
			visibility = View.VISIBLE
			setBadgeBackground(
				bgColor = Color.parseColor("#FEEAFF"),
				strokeColor = Color.parseColor("#b3cb01e2"),
				cornerRadius = 7
			)
			setLocalizedText("game_noti_forthenextbit")
		}
	}
	
	fun hideNextGameHint() {
		binding.nextGameHintText.visibility = View.GONE
	}
	
	fun resetDenominators() {
		plateViews.values.forEach { it.denominator = 0 }
	}
	
	fun resetNumerators() {
		plateViews.values.forEach { it.numerator = 0 }
	}
	
	fun showResult(resultText: String) {
		binding.rightLabel.run {
			visibility = View.VISIBLE
			setBadgeBackground(
				bgColor = Color.parseColor("#FEEAFF"),
				strokeColor = Color.parseColor("#b3cb01e2"),
				cornerRadius = 7
			)
			text = resultText
			fadeIn(500, to = 0.7f)
			// After 3 s the label fades from 0.7 to fully transparent; it stays VISIBLE but can no
			// longer be seen.
			postDelayed(
				{ fadeOut(500, from = 0.7f, to = 0f) }
				,3000
			)
		}
	}
	
	fun hideResult() {
		binding.rightLabel.apply {
			visibility = View.GONE
			clearAnimation()
		}
	}
	
	/**
	 * Sends every recorded coin off the board over 600 ms while it fades. Coins move to the lower
	 * left on a win and to the upper right on a loss.
	 */
	fun animateCoinViews(isWin: Boolean) {
		animatedCoinViews.forEach { coinView ->
			post {
				val c = ConstraintSet()
				c.clone(binding.root)
				
				// The TOP and START links from placement are cleared first so they do not compete
				// with the new edge links.
				c.clear(coinView.id, TOP)
				c.clear(coinView.id, START)
				
				if (isWin) {
					// Anchoring END to the root's START and TOP to the root's BOTTOM places the
					// coin just outside the root's lower-left corner.
					c.connect(coinView.id, END, binding.root.id, START)
					c.connect(coinView.id, TOP, binding.root.id, BOTTOM)
				} else {
					c.connect(coinView.id, START, binding.root.id, END)
					c.connect(coinView.id, BOTTOM, binding.root.id, TOP)
				}
				
				val transition = TransitionSet().apply {
					this.duration = 600
					addTransition(ChangeBounds())
					addTransition(Fade())
				}
				
				TransitionManager.beginDelayedTransition(binding.root, transition)
				
				c.applyTo(binding.root)
				
			}
		}
	}
	
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Stops the user subscription from init, which is the only subscription added to this
		// container.
		disposables.dispose()
	}
}

/**
 * Aliases the binding's positional view names to plate colors and roles; the maps and click wiring
 * above rely on this pairing.
 */
private val RedBlueGameBinding.redPlateView get() = rightPlate
private val RedBlueGameBinding.greenPlateView get() = centerPlate
private val RedBlueGameBinding.bluePlateView get() = leftPlate
private val RedBlueGameBinding.coinDeckView get() = coinDeck
private val RedBlueGameBinding.recordsButton get() = actionButton
private val RedBlueGameBinding.waveCoinTextView get() = footerText
private val RedBlueGameBinding.commercialTransactionTv get() = leftLabel
private val RedBlueGameBinding.nextGameHintText get() = centerLabel
