/*
 * Shows a reward prompt that can't be cancelled, built from a MissionRewardState.Claim passed in
 * the fragment arguments, and sends the reward gift when its button is pressed. newInstance stores
 * the claim in the Bundle, and onViewCreated reads it back through claimFrom under the same key.
 * The claim sets the texts, picks a crown or default image by gift order, and supplies the live
 * and receiver ids for the send request. RewardImageTarget plays an animated WebP once and falls
 * back to the default avatar if loading fails.
 */
package com.privolor.waveradio.live.view.newbie_misson

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.bindingadapters.StringResolver
import app.bindingadapters.setDebouncedClickListener
import app.di.ImageLoader
import app.ui.binding.PromptBinding
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.gift.GiftRepository
import com.privolor.waveradio.dto.gift.SendGift
import logging.Logger
import org.koin.android.ext.android.inject
import io.reactivex.rxkotlin.addTo
import java.util.UUID

class MissionRewardDialog: BaseDialogFragment() {
    private var rewardClaim: MissionRewardState.Claim? = null

    private val giftApi: GiftRepository by inject()

    /**
     * Returns the -1 stored in topMargin; getHeight returns the same value from bottomMargin.
     */
    override fun getWidth(): Int {
        return topMargin
    }
    override fun getHeight(): Int {
        return bottomMargin
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PromptBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun shouldUseNoLimitsLayout(): Boolean {
        return dimmed
    }

    /** Runs [block] on the view binding, which onCreateView set as a [T]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : androidx.viewbinding.ViewBinding> binding(block: T.() -> Unit) = (binding as T).block()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back and outside taps won't close the prompt; the dismiss in the send button's handler
        // is the only close call in this class.
        isCancelable = false
        rewardClaim = claimFrom(arguments)

        binding<PromptBinding> {
            // With no claim in the arguments, none of the prompt's views are filled in.
            rewardClaim?.apply {
                val reward = rewardDto
                // msg fills the body and subMsg the title, each resolved from its key through
                // StringResolver.
                bodyText.text = StringResolver.getLocalizedString(requireContext(), reward.msg.key)
                titleText.text = StringResolver.getLocalizedString(requireContext(), reward.subMsg.key)

                // Crown image for the first three gift ranks, default avatar otherwise
                val resId = when (reward.giftOrder) {
                    1 -> {
                        R.drawable.icon_top1_crown
                    }
                    2 -> {
                        R.drawable.icon_top2_crown
                    }
                    3 -> {
                        R.drawable.icon_top3_crown
                    }
                    else -> {
                        R.drawable.icon_avatar_item_default
                    }

                }
                // dontAnimate skips Glide's transition, and RewardImageTarget limits WebP playback
                // and handles load failure.
                ImageLoader.with(avatar).load(resId).placeholder(R.drawable.icon_avatar_item_default).dontAnimate().into(RewardImageTarget(this@binding, avatar))

                sendButton.setDebouncedClickListener {
                    // Each tap builds a new request with a fresh random UUID and the Dummy state;
                    // ignoreElement drops the response, and the subscription is kept in
                    // disposables.
                    giftApi.sendGift(SendGift(liveId, reward.giftId, listOf(receiveId), 1, SendGift.State.Dummy.value, UUID.randomUUID().toString()))
                        .ignoreElement()
                        .subscribe()
                        .addTo(disposables)
                    // Dismisses right after subscribing, without waiting for the send to finish.
                    dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * The claim is stored as a Parcelable under "bundle_reward", the key claimFrom reads.
         */
        fun newInstance(rewardData: MissionRewardState.Claim) = MissionRewardDialog().apply {
            this.arguments = bundleOf("bundle_reward" to rewardData)
        }

        /**
         * Returns null when the Bundle is null or holds nothing under that key.
         */
        fun claimFrom(argument: Bundle?): MissionRewardState.Claim? {
            return argument?.getParcelable("bundle_reward")
        }
    }


    private val topMargin = -1
    private val bottomMargin = -1

    private val dimmed = false

    class RewardImageTarget constructor(private val binding: PromptBinding, view: ImageView?) :
        DrawableImageViewTarget(view) {
        class AnimationEndCallback(private val webpDrawable: WebpDrawable) :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                webpDrawable.stop()
                webpDrawable.unregisterAnimationCallback(this)
            }
        }

        /**
         * Resources that aren't a WebpDrawable are only shown by the superclass.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            val drawable = resource as? WebpDrawable
            drawable?.let {
                webpDrawable ->

                webpDrawable.setLoopCount(1)
                webpDrawable.registerAnimationCallback(
                    AnimationEndCallback(
                        webpDrawable
                    )
                )
            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)

            Logger.log("onLoadFailed")
            // Sets the default avatar directly on the binding's avatar, the same view this dialog
            // passes as the target.
            binding.avatar.setImageResource(R.drawable.icon_avatar_item_default)
        }
    }

}

/**
 * Alias so the click handler names the prompt's actionButton as the send button.
 */
private val PromptBinding.sendButton get() = actionButton
