/*
 * Plays full-screen gift animations one at a time over a live room. Callers push gifts through
 * publishGift, and a serialized Rx queue runs each gift to completion before the next one starts.
 * Each gift waits 200 ms, then waits until its start time, then takes one of three paths: a vff
 * file played by the vff view, a pet scene of stacked webp animation views, or a single webp in
 * the background image. A single webp for a couple gift also slides the sender and receiver
 * avatars together. Each path ends when a player callback or end event completes a SingleSubject
 * held in a field. setAnnouncementTextView must be called before the first gift plays, and
 * subscriptions sit in composite disposables cleared on detach.
 */
package com.privolor.waveradio.live.view.gift

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.bindingadapters.fadeIn
import app.bindingadapters.startPulseAnimation
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.util.customview.GiftVffView
import com.privolor.waveradio.util.customview.WebpAnimationView
import app.ui.binding.GiftOverlayBinding
import app.display.DisplayUtil
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.loadAvatar
import app.util.setOutlinedBackground
import app.display.model.GiftSoundDownloader
import app.display.model.NewFullScreenGift
import app.di.ImageLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.SingleSubject
import java.time.Instant
import java.util.concurrent.TimeUnit
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implements KoinComponent so giftSoundManager can be obtained with inject().
 */
class FullScreenGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Inflated with this view as parent, so the overlay's views become children of this
     * ConstraintLayout.
     */
    private val binding: GiftOverlayBinding =
        GiftOverlayBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Completed by the Glide target in showGiftAnimation with the loaded webp. It fails when the
     * load fails or the resource is not a WebpDrawable. A new subject replaces it for every webp
     * gift.
     */
    private var webpLoadedSubject: SingleSubject<WebpDrawable>? = null
    /**
     * Created per webp gift just before the end callback is registered. WebpAnimationEndCallback
     * succeeds it so the queue can advance.
     */
    private var webpEndSubject: SingleSubject<Unit>? = null
    /**
     * Assigned at the start of showPetGiftAnimation and succeeded once every pet animation view
     * has ended. It is not read before that assignment.
     */
    private lateinit var petWebpLoadedSingleSubject: SingleSubject<Unit>
    /**
     * Created per vff gift in GiftVffStep and succeeded by the completion listener set in init.
     * Because it is a SingleSubject, only its first success counts.
     */
    private var vffEndSubject: SingleSubject<Unit>? = null

    /**
     * Holds the queue subscription and the couple-animation timers. It is cleared rather than
     * disposed on detach, so it can take new subscriptions after reattachment.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so gifts published while nothing is subscribed are
     * dropped, for example while the view is detached.
     */
    private val giftSubject = PublishSubject.create<NewFullScreenGift>()
    /**
     * Kept so onAttachedToWindow can tell whether clearing disposables has cut the queue.
     */
    private var giftDisposable: Disposable? = null

    private val giftSoundManager: GiftSoundDownloader by inject()

    /**
     * The order matters. The last entry, receiverNameText, is the view whose fade-out end resets
     * the couple layout in showCoupleAnimate.
     */
    private val coupleAnimateViews by lazy {
        listOf<View>(
            binding.senderAvatarImg,
            binding.receiverAvatarImg,
            binding.senderNameText,
            binding.receiverNameText
        )
    }

    /**
     * Every pet animation view forwards its end events here. showPetGiftAnimation buffers these
     * events to detect when all the views have finished.
     */
    private val animateEndSubject = PublishSubject.create<Unit>()

    /**
     * Kept apart from disposables so each new pet gift can drop the previous pet's subscriptions
     * without touching the gift queue.
     */
    private val petDisposables = CompositeDisposable()

    private lateinit var announcementTextView: TextView

    init {
        // Neither clickable nor focusable, so the overlay itself does not consume taps or take
        // focus.
        isClickable = false
        isFocusable = false
        // The queue is live from construction, not from the first attach.
        subscribeGifts()
        coupleAnimateViews.filterIsInstance(TextView::class.java)
            .forEach {
                it.setOutlinedBackground()
            }
        // One listener serves every vff gift and succeeds whichever vffEndSubject is current when
        // playback completes. When none is set, completion is ignored.
        binding.giftVffView.setOnCompletionListener {
            vffEndSubject?.onSuccess(Unit)
        }
    }

    private fun subscribeGifts() {
        // concatMapSingle subscribes to the next gift's Single only after the current one
        // succeeds, so animations never overlap. showTimedGiftAnimation turns errors into success,
        // so one failing gift does not end the queue.
        giftDisposable = giftSubject.concatMapSingle { showTimedGiftAnimation(binding, it) }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * First step of the couple animation. The sender avatar's end moves to 12 dp before the middle
     * guideline and the receiver avatar's start to 12 dp after it, animated over 800 ms.
     */
    private fun applySenderLayout(binding: GiftOverlayBinding) {
        ConstraintSet().also { mySet ->
            mySet.clone(binding.contentLayout)

            mySet.clear(binding.senderAvatarImg.id, ConstraintSet.END)
            mySet.connect(
                binding.senderAvatarImg.id,
                ConstraintSet.END,
                binding.middleGuideline.id,
                ConstraintSet.END,
                DisplayUtil.dpToPx(12)
            )
            mySet.clear(binding.receiverAvatarImg.id, ConstraintSet.START)
            mySet.connect(
                binding.receiverAvatarImg.id,
                ConstraintSet.START,
                binding.middleGuideline.id,
                ConstraintSet.START,
                DisplayUtil.dpToPx(12)
            )

            // beginDelayedTransition must come before applyTo so ChangeBounds captures the old
            // bounds and animates to the new ones. In the other order the views would jump.
            TransitionManager.beginDelayedTransition(binding.contentLayout,
                ChangeBounds().apply {
                    setInterpolator(AccelerateDecelerateInterpolator())
                    setDuration(800)
                }
            )
            mySet.applyTo(binding.contentLayout)
        }
    }

    /**
     * Runs 125 ms after the avatars start moving. Each name is pinned 12 dp from the middle
     * guideline on its side and aligned to one edge of its own avatar: the start edge for the
     * sender, the end edge for the receiver. This makes the names follow the avatars inward.
     */
    private fun applyReceiverLayout(binding: GiftOverlayBinding) {
        val receiverSet = ConstraintSet()
        val senderNameTextId = binding.senderNameText.id
        val receiverNameTextId = binding.receiverNameText.id
        receiverSet.clone(binding.contentLayout)

        receiverSet.clear(senderNameTextId, ConstraintSet.START)
        receiverSet.clear(senderNameTextId, ConstraintSet.END)
        receiverSet.connect(
            senderNameTextId,
            ConstraintSet.END,
            binding.middleGuideline.id,
            ConstraintSet.END,
            DisplayUtil.dpToPx(12)
        )
        // The text spans from the sender avatar's start edge to the guideline margin.
        receiverSet.connect(
            senderNameTextId,
            ConstraintSet.START,
            binding.senderAvatarImg.id,
            ConstraintSet.START
        )

        receiverSet.clear(receiverNameTextId, ConstraintSet.START)
        receiverSet.clear(receiverNameTextId, ConstraintSet.END)
        receiverSet.connect(
            receiverNameTextId,
            ConstraintSet.START,
            binding.middleGuideline.id,
            ConstraintSet.START,
            DisplayUtil.dpToPx(12)
        )
        receiverSet.connect(
            receiverNameTextId,
            ConstraintSet.END,
            binding.receiverAvatarImg.id,
            ConstraintSet.END
        )

        TransitionManager.beginDelayedTransition(binding.contentLayout,
            ChangeBounds().apply {
                setInterpolator(AccelerateDecelerateInterpolator())
                setDuration(800)
            }
        )
        receiverSet.applyTo(binding.contentLayout)
    }

    /**
     * A missing sender or receiver passes Uri.EMPTY to loadAvatar instead of skipping the call.
     */
    private fun loadAvatars(binding: GiftOverlayBinding, gift: NewFullScreenGift) {
        val senderAvatarUri = gift.sender?.avatarUrl ?: Uri.EMPTY
        binding.senderAvatarImg.loadAvatar(senderAvatarUri)

        val receiverAvatarUri = gift.receiver?.avatarUrl ?: Uri.EMPTY
        binding.receiverAvatarImg.loadAvatar(receiverAvatarUri)
    }

    private fun removePetViews(binding: GiftOverlayBinding) {

        val group = binding.petAnimateContainer

        // Every child is cast to WebpAnimationView, since only showPetGiftAnimation adds views to
        // this container. Drawables are cleared before the views are removed.
        for (i in (0 until group.childCount))
            (group.getChildAt(i) as WebpAnimationView).setImageDrawable(null)

        group.removeAllViews()
    }

    /**
     * Returns the couple views to their starting state with no transition. Text and images are
     * cleared, alpha goes back to 1, and the sender views are anchored to bottomGuideline's end
     * and the receiver views to edgeGuideline's start.
     */
    private fun resetCoupleViews(binding: GiftOverlayBinding) {
        binding.senderNameText.text = ""
        binding.receiverNameText.text = ""
        binding.senderAvatarImg.setImageDrawable(null)
        binding.receiverAvatarImg.setImageDrawable(null)


        binding.apply {
            val senderAvatarImgId = senderAvatarImg.id
            val receiverAvatarImgId = receiverAvatarImg.id
            val senderNameTextId = senderNameText.id
            val receiverNameTextId = receiverNameText.id

            ConstraintSet().apply {
                clone(contentLayout)

                // The fade-out in showCoupleAnimate left alpha at 0. Setting alpha through the
                // ConstraintSet makes applyTo restore it, so the next couple gift is visible.
                coupleAnimateViews.forEach {
                    setAlpha(it.id, 1f)
                }

                clear(senderAvatarImgId, ConstraintSet.END)
                connect(
                    senderAvatarImgId,
                    ConstraintSet.END,
                    binding.bottomGuideline.id,
                    ConstraintSet.END
                )

                clear(receiverAvatarImgId, ConstraintSet.START)
                connect(
                    receiverAvatarImgId,
                    ConstraintSet.START,
                    edgeGuideline.id,
                    ConstraintSet.START
                )

                // Both horizontal sides are cleared because applyReceiverLayout connected both.
                clear(senderNameTextId, ConstraintSet.START)
                clear(senderNameTextId, ConstraintSet.END)
                connect(
                    senderNameTextId,
                    ConstraintSet.END,
                    binding.bottomGuideline.id,
                    ConstraintSet.END
                )

                clear(receiverNameTextId, ConstraintSet.START)
                clear(receiverNameTextId, ConstraintSet.END)
                connect(
                    receiverNameTextId,
                    ConstraintSet.START,
                    edgeGuideline.id,
                    ConstraintSet.START
                )

                applyTo(contentLayout)
            }
        }
    }

    /**
     * A null sender or receiver sets that name text to null, which a TextView shows as empty.
     */
    private fun setUserNames(binding: GiftOverlayBinding, gift: NewFullScreenGift) {
        binding.senderNameText.text = gift.sender?.name

        binding.receiverNameText.text = gift.receiver?.name
    }

    /**
     * Runs on its own main-thread timers, independent of the gift queue. The sender layout moves
     * at 1000 ms, the receiver layout at 1125 ms, the avatar images pulse from 2000 ms, and a 250
     * ms fade of all four views starts at 7750 ms. The views are therefore reset at about 8000 ms.
     */
    private fun showCoupleAnimate(binding: GiftOverlayBinding) {
        Single.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                applySenderLayout(binding)
                Single.timer(125, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            }.flatMap {
                applyReceiverLayout(binding)
                Single.timer(875, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            }.flatMap {
                coupleAnimateViews
                    .filterIsInstance(ImageView::class.java)
                    .forEach { view ->
                        view.startPulseAnimation(
                            fromScale = 1f,
                            toScale = 1.02f
                        )
                    }
                Single.timer(5750, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            }.subscribeBy(onSuccess = {
                coupleAnimateViews.forEachIndexed { index, view ->
                    view.clearAnimation()
                    val animator = view.animate()
                    animator.setDuration(250)
                    animator.alpha(0f)
                    // Only the last view resets the layout once its fade-out ends
                    if (index == coupleAnimateViews.size - 1) {
                        animator.withEndAction {
                            resetCoupleViews(binding)
                        }
                    }
                }
            })
            .addTo(disposables)
    }

    /**
     * Called when the gift sound finishes and reads vffEndSubject at that moment. If playback
     * already completed, the SingleSubject replays its success and the step ends at once.
     */
    private class GiftSoundCompleteFunction(private val view: FullScreenGiftView) : (Unit) -> Single<Unit> {
        override fun invoke(unit: Unit): Single<Unit> = view.vffEndSubject!!
    }

    // MARK: - Show gift animation
    private class GiftHideFunction(private val view: FullScreenGiftView) : (Unit) -> Unit {
        /**
         * Hides the announcement once a vff gift has ended.
         */
        override fun invoke(unit: Unit) {
            view.announcementTextView.visibility = View.GONE
        }

    }

    private class GiftVffStep(
        private val binding: GiftOverlayBinding, private val view: FullScreenGiftView
    ) : (NewFullScreenGift) -> Single<Unit> {
        /**
         * A gift with a vff file plays it and returns a Single that ends when playback and any
         * sound are done. A gift without a vff file goes to the pet or webp path.
         */
        override fun invoke(gift: NewFullScreenGift): Single<Unit> {
            gift.vffFile?.let { vffFile ->
                view.vffEndSubject = SingleSubject.create()
                binding.giftVffView.setVffInfo(
                    GiftVffView.toVffInfo(gift))
                binding.giftVffView.playFile(vffFile)
                // The announcement is written while the vff plays and is shown unless the gift is
                // a pet.
                view.setAnnouncementText(gift)
                val soundUrl = gift.soundUrl

                // With a sound, the step waits for the sound and then for the vff player's
                // completion. Without one, it waits for completion. Either way it then hides the
                // announcement.
                val vffResult = if (!soundUrl.isNullOrBlank()) {
                    view.giftSoundManager.awaitGiftSound(
                        gift.giftId
                    ).flatMap(GiftSoundCompleteFunction(view)).doOnSuccess(GiftHideFunction(view))
                } else {
                    view.vffEndSubject?.doOnSuccess(GiftHideFunction(view))
                }
                // Falls through to the pet or webp path only when vffResult is null.
                if (vffResult != null) return vffResult
            }

            // isPetWithBackground selects the pet scene. Every other gift without a vff file plays
            // as a single webp.
            return if (gift.isPetWithBackground) view.showPetGiftAnimation(
                binding, gift
            ) else view.showGiftAnimation(binding, gift)
        }
    }

    // Waits until the gift's start time when it lies in the future
    private class GiftExpiryDelay(private val gift: NewFullScreenGift) : (Long) -> Single<NewFullScreenGift> {
        /**
         * startTime is compared in whole seconds. A start 3 s ahead waits 3 s, a start in the past
         * or a missing start time continues at once, and a start equal to now gives a zero-length
         * timer.
         */
        override fun invoke(tick: Long): Single<NewFullScreenGift> {
            val startTime = gift.startTime ?: return Single.just(gift)
            val delay = startTime.epochSecond - Instant.now().epochSecond
            if (delay < 0) return Single.just(gift)
            // The timer emits on the main thread, where the later steps touch views.
            return Single.timer(delay, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(ConstantGiftFunction(gift))
        }
    }

    /**
     * Replaces the timer's Long tick with the gift.
     */
    private class ConstantGiftFunction(private val gift: NewFullScreenGift) : (Long) -> NewFullScreenGift {
        override fun invoke(tick: Long): NewFullScreenGift = gift
    }

    /**
     * Runs once the webp has loaded. A couple gift starts its avatar animation here, and a gift
     * with a sound URL holds the webp back until the Single from awaitGiftSound succeeds. An error
     * from that Single fails the whole gift.
     */
    private class GiftWebpSoundStep(
        private val gift: NewFullScreenGift,
        private val view: FullScreenGiftView,
        private val binding: GiftOverlayBinding
    ) : (WebpDrawable) -> Single<WebpDrawable> {
        override fun invoke(drawable: WebpDrawable): Single<WebpDrawable> {
            if (gift.isCouple) view.showCoupleAnimate(binding)

            val soundUrl = gift.soundUrl

            if (!soundUrl.isNullOrBlank()) {
                return view.giftSoundManager.awaitGiftSound(
                    gift.giftId
                ).map(ConstantWebpFunction(drawable))
            } else {
                return Single.just(drawable)
            }
        }
    }

    /**
     * Passes the loaded drawable on once the sound Single emits its Unit.
     */
    private class ConstantWebpFunction(private val drawable: WebpDrawable) : (Unit) -> WebpDrawable {
        override fun invoke(unit: Unit): WebpDrawable = drawable
    }

    /**
     * Registered per webp gift. With a loop count of 1 the drawable ends after one pass, and this
     * callback then hides the overlay and lets the queue continue.
     */
    private class WebpAnimationEndCallback(
        private val drawable: WebpDrawable,
        private val view: FullScreenGiftView,
        private val binding: GiftOverlayBinding
    ) : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(animatedDrawable: Drawable?) {
            // The drawable is stopped and rewound to its first frame. Any error from the rewind is
            // swallowed so the end signal below is still sent.
            drawable.stop()
            try {
                drawable.startFromFirstFrame()
            } catch (e: Throwable) {
                // Rewind errors are ignored
            }
            view.announcementTextView.visibility = View.GONE
            binding.backgroundImage.visibility = View.INVISIBLE
            view.webpEndSubject?.onSuccess(Unit)
            // Unregistering itself keeps this callback from firing again for a later run of the
            // same drawable.
            drawable.unregisterAnimationCallback(this)
        }

    }

    /**
     * Prefixes the gift name with a level. For a pet gift with petInfo it uses the pet level, or
     * the localized max text when the level is negative. Otherwise it uses the localized gift
     * level when one is set. Without a sender, the announcement stays empty.
     */
    private fun setAnnouncementText(gift: NewFullScreenGift) {
        var giftName = context.getLocalizedString(gift.giftI18N)
        if (gift.isPetWithBackground && gift.petInfo != null) {
            val myPetInfo = gift.petInfo!!
            val levelText: Any = if (myPetInfo.level < 0) context.getLocalizedString("pet_level_max")
            else myPetInfo.level
            val levelString = context.getFormattedString("pet_level", levelText)
            giftName = "$levelString $giftName"
        } else if (gift.giftLevelI18N.isNotEmpty()) {
            giftName = "${context.getLocalizedString(gift.giftLevelI18N)} $giftName"
        }

        var announcement: CharSequence = ""
        if (gift.sender != null) {
            announcement = context.getFormattedString(
                "live_room_fullanimation_hint", gift.sender!!.name, giftName
            ) ?: ""
        }

        val textView = announcementTextView

        // The first occurrence of the sender name and of the gift name is coloured gold. For an
        // announcement "Ann sent Rose", the spans cover 0 to 3 and 9 to 13.
        if (announcement.isNotEmpty()) {
            announcement = SpannableString(announcement).apply {
                val sender = requireNotNull(gift.sender)
                val senderNameIndex = announcement.indexOf(sender.name)
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.gold)
                    ),
                    senderNameIndex,
                    senderNameIndex + sender.name.length,
                    0
                )
                val nameIndex = announcement.indexOf(giftName)
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.gold)
                    ),
                    nameIndex,
                    nameIndex + giftName.length,
                    0
                )
            }
        }
        textView.text = announcement

        // For pet gifts the text is set but left hidden.
        if (!gift.isPet) {
            announcementTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Hides everything and loads the webp into the background image with Glide. The returned
     * Single succeeds only when the webp's end callback fires, and it fails on a load failure or a
     * non-webp resource.
     */
    private fun showGiftAnimation(binding: GiftOverlayBinding, gift: NewFullScreenGift): Single<Unit> {
        val loadedSubject = SingleSubject.create<WebpDrawable>()
        webpLoadedSubject = loadedSubject
        binding.backgroundImage.visibility = View.INVISIBLE
        binding.giftAnimation.visibility = View.INVISIBLE
        announcementTextView.visibility = View.GONE

        if (gift.isCouple) {
            setUserNames(binding, gift)
            loadAvatars(binding, gift)
        }

        // dontAnimate skips Glide's own transition when the drawable is set.
        ImageLoader.with(context).load(gift.webpUri).dontAnimate()
            .into(object : DrawableImageViewTarget(binding.backgroundImage) {

                override fun onResourceReady(
                    resource: Drawable,
                    transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
                ) {
                    // Only a WebpDrawable is accepted, because the loop count and end callback
                    // below are WebpDrawable features.
                    val drawable = resource as? WebpDrawable
                    if (drawable == null) {
                        webpLoadedSubject?.onError(Throwable("FullScreenGift webUri can't cast to webp"))
                    } else {
                        webpLoadedSubject?.onSuccess(drawable)
                        // super runs only on success, so a non-webp resource is never put into the
                        // image view.
                        super.onResourceReady(resource, transition)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    webpLoadedSubject?.onError(Throwable())
                    super.onLoadFailed(errorDrawable)
                }
            })
        // Observed on the main thread because the following steps change visibility and register
        // callbacks on the drawable.
        return loadedSubject.observeOn(AndroidSchedulers.mainThread())
            .flatMap(GiftWebpSoundStep(gift, this, binding))
            .flatMap {
                setAnnouncementText(gift)
                binding.backgroundImage.visibility = View.VISIBLE
                // A loop count of 1 makes the drawable stop after one pass, which fires the end
                // callback.
                it.setLoopCount(1)
                // The end subject is created before the callback is registered, so the callback
                // always finds this gift's subject.
                webpEndSubject = SingleSubject.create()
                it.registerAnimationCallback(WebpAnimationEndCallback(it, this, binding))
                return@flatMap webpEndSubject!!
            }
    }

    // MARK: - Show timed gift animation with preceding sound
    private fun showTimedGiftAnimation(binding: GiftOverlayBinding, gift: NewFullScreenGift): Single<Unit> {
        // Each gift starts at least 200 ms after the previous one finished.
        return Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .flatMap(GiftExpiryDelay(gift))
            .flatMap(GiftVffStep(binding, this))
            .doOnError {
                announcementTextView.visibility = View.GONE
                binding.backgroundImage.visibility = View.INVISIBLE
                binding.giftAnimation.visibility = View.INVISIBLE
                if (gift.isCouple) resetCoupleViews(binding)
                Logger.d(it)
            }
            .onErrorReturn { Unit }
    }

    /**
     * Builds the pet scene: one WebpAnimationView per accessory file plus one for the main
     * animation, stacked over a static background image. A gift without petInfo finishes at once.
     */
    private fun showPetGiftAnimation(binding: GiftOverlayBinding, gift: NewFullScreenGift): Single<Unit> {
        val petInfo = gift.petInfo ?: return Single.just(Unit)
        petWebpLoadedSingleSubject = SingleSubject.create()
        // Clearing drops the buffer subscription and per-view forwarding left from an earlier pet
        // gift, so old end events cannot count towards this one.
        petDisposables.clear()
        // Fires once every pet animation view has reported its end
        animateEndSubject.buffer(petInfo.accessoriesFilePath.size + 1).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                Logger.log("showPetAnimate on all animate end")
                removePetViews(binding)

                announcementTextView.visibility = View.GONE
                binding.giftAnimation.visibility = View.INVISIBLE
                binding.backgroundImage.visibility = View.INVISIBLE
                petWebpLoadedSingleSubject.onSuccess(Unit)
            })
            .addTo(petDisposables)

        // Accessories come first and the main animation last, so the main animation's view is
        // added last and sits above the others in child order. With 2 accessories the buffer above
        // waits for 3 end events.
        val animateFiles = mutableListOf<String>().apply {
            addAll(petInfo.accessoriesFilePath)
            add(petInfo.animateFilePath)
        }


        // Views left from an earlier pet are removed before the new ones are added.
        if (binding.petAnimateContainer.childCount > 0)
            removePetViews(binding)

        binding.backgroundImage.visibility = View.VISIBLE
        announcementTextView.visibility = View.GONE
        binding.giftAnimation.visibility = View.VISIBLE
        // mitaLiaImg is the background image view, so this static picture shows under the pet
        // animations.
        ImageLoader.with(context).load(gift.webpUri)
            .dontAnimate().into(binding.mitaLiaImg)


        animateFiles
            .map { file -> WebpAnimationView(context).apply {
                // Forwards this view's own end events to the outer animateEndSubject. The
                // subscription is tied to petDisposables.
                animateEndSubject.subscribeBy(onNext = {
                    this@FullScreenGiftView.animateEndSubject.onNext(Unit)
                }).addTo(petDisposables)
                // Eat pets loop six times, while other types keep the view's default config.
                if (petInfo.type == PetDto.PetStatus.PetStatusType.Eat)
                    config = WebpAnimationView.Config(loopCount = 6)

                loadFromFile(file)

                binding.petAnimateContainer.addView(this, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            }}.forEach {
                it.playAnimation()
            }

        // The announcement text is set after every view has started playing.
        setAnnouncementText(gift)
        // Succeeded by the buffer subscription once all the views have ended.
        return petWebpLoadedSingleSubject
    }

    /**
     * Queues a gift, which plays after every gift already queued.
     */
    fun publishGift(newGift: NewFullScreenGift) = giftSubject.onNext(newGift)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clearing disposables on detach disposes giftDisposable, so the queue is subscribed again
        // here. On the first attach the queue is still live and is left alone.
        if (giftDisposable?.isDisposed == true) subscribeGifts()
    }

    /**
     * Clearing stops the gift queue, pending timers and pet subscriptions; the gift queue is
     * subscribed again on reattachment.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        petDisposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Must be called before the first gift plays, because announcementTextView is lateinit and
     * every playback path reads it.
     */
    fun setAnnouncementTextView(textView: TextView) {
        announcementTextView = textView
    }
}

// The overlay layout's views under the names this view knows them by.
private val GiftOverlayBinding.giftVffView get() = giftAnimation
private val GiftOverlayBinding.senderAvatarImg get() = iconLeft
private val GiftOverlayBinding.receiverAvatarImg get() = iconRight
private val GiftOverlayBinding.senderNameText get() = titleText
private val GiftOverlayBinding.receiverNameText get() = countText
private val GiftOverlayBinding.petAnimateContainer get() = frameContainer
/**
 * mitaLiaImg is the same view as backgroundImage, and giftVffView is giftAnimation, so a
 * visibility change made through one name also affects the other.
 */
private val GiftOverlayBinding.mitaLiaImg get() = backgroundImage
