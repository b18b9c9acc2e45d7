/*
 * Builds an avatar header in Jetpack Compose with five parts: an animated WebP frame, a circular
 * Glide-loaded avatar, a report button, an optional LIVE label and a follow button. A custom
 * MeasurePolicy hands all measuring and placing to a ConstraintLayout Measurer2. Children are
 * matched to references by layoutId strings, and these must equal the names passed to createRefFor
 * in AvatarConstraintSet. Each small constraint class links one reference's edges. The frame's
 * AndroidView gets its animation state from WebpAnimationUpdater on every update and is stopped by
 * WebpStopper when released.
 */
@file:JvmName("AvatarArea")

package app.avatar

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.EditableJSONLayout
import androidx.constraintlayout.compose.LayoutInformationReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WebpAnimationView
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize

/**
 * Avatar header composable. Each flag changes only visuals: border and frame animation follow
 * isLive, and button colour and label follow isFollowing. When onAvatarClicked or onFollowClicked
 * is null, no click handler is attached for it.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AvatarAreaContent(
    uri: Uri?,
    isFollowing: Boolean,
    isLive: Boolean,
    isAnimateEnd: Boolean,
    isAnimated: Boolean,
    modifier: Modifier,
    onReportBtnClicked: () -> Unit,
    onAvatarClicked: (() -> Unit)? = null,
    onFollowClicked: (() -> Unit)? = null,
) {
    // The set is built from AvatarConstraintSet's lambda and is also a key of the remembered
    // measure policy below.
    val constraintsSupplier = ConstraintSet(AvatarConstraintSet.CONSTRAINT_SET)

    // Only reaches the set when it is an EditableJSONLayout; otherwise the flag is never read.
    val updateFlag = remember { mutableLongStateOf(0L) }
    // With neverEqualPolicy, every assignment of the same Unit value counts as a change. That lets
    // a write from the content invalidate the measure pass that reads it.
    val firstPositive = remember { mutableStateOf(Unit, neverEqualPolicy()) }
    val density = LocalDensity.current
    // The same measurer serves the measure policy, the layout-information receiver and the
    // semantics designInfoProvider.
    val measurer = remember { Measurer2(density) }

    // 257 is the optimization level passed to the measurer
    val measurePolicy =
        remember(measurer, constraintsSupplier, 257) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    // Filled by performMeasure and read back by performLayout, so both calls must
                    // get the same map within one pass.
                    val placeables = LinkedHashMap<Measurable, Placeable>()
                    // Read so that measuring runs again when the content sets this state
                    firstPositive.value
                    // Solves the constraint set against the incoming constraints; the solved width
                    // and height become this layout's size.
                    val measureResult = measurer.performMeasure(
                        constraints,
                        layoutDirection,
                        constraintsSupplier,
                        measurables,
                        placeables,
                        257
                    )
                    return layout(measureResult.width, measureResult.height) {
                        measurer.performLayout(this@layout, measurables, placeables)
                    }
                }
            }
        }

    (constraintsSupplier as? EditableJSONLayout)?.setUpdateFlag(updateFlag)
    // The safe cast gives null when the set does not implement LayoutInformationReceiver.
    measurer.addLayoutInformationReceiver(constraintsSupplier as? LayoutInformationReceiver)
    // NaN means no forced scale. Any number scales the whole area through the modifier below and
    // skips the state write in the content.
    val resolvedForcedScaleFactor = measurer.forcedScaleFactor

    val processedModifier = if (!resolvedForcedScaleFactor.isNaN()) {
        modifier.scale(resolvedForcedScaleFactor)
    } else {
        modifier
    }

    // One content lambda is shared by both layout branches at the end, so the two branches differ
    // only in the wrapping Box.
    val avatarAreaContent: @Composable () -> Unit = {
        if (resolvedForcedScaleFactor.isNaN()) {
            // Runs on each composition of the content while unscaled. Because of neverEqualPolicy,
            // it makes the measure policy's read of firstPositive schedule another measure.
            firstPositive.value = Unit
        }

        //Frame
        AndroidView(
            factory = WebpViewFactory.Instance,
            modifier = Modifier
                .fillMaxWidth(268 / 375f)
                .aspectRatio(1f)
                .layoutId("ref_avatar_frame_webp"),
            update = remember(isAnimated, isLive, isAnimateEnd) {
                // Keyed on the three flags, so a new updater object, and so a changed update
                // callback, appears only when one of them changes.
                WebpAnimationUpdater(isAnimated, isLive, isAnimateEnd)
            },
            onRelease = WebpStopper.Instance
        )

        //Avatar
        val avatarModifier = Modifier
            .fillMaxWidth(200 / 375f)
            .aspectRatio(1f)
            .clip(CircleShape)
            .border(2.dp, getColorRes(
                if (isLive) {
                    // Yellow border marks a live avatar.
                    R.color.main_yellow
                } else {
                    R.color.main_transparent
                }
            ), CircleShape)
            .layoutId("ref_avatar_img")

        val avatarClickable: Modifier? = onAvatarClicked?.let {
            // The ripple click is appended only when a callback exists.
            Modifier.clickWithRipple(
                onClick = it
            )
        }

        GlideImage(
            model = uri,
            contentDescription = "avatar",
            modifier = avatarModifier
                .then(avatarClickable ?: Modifier),
            loading = placeholder(R.drawable.ic_default_avatar),
            failure = placeholder(R.drawable.ic_default_avatar),
        )


        //Report
        val reportClickable: Modifier =
            Modifier.layoutId("ref_report_btn").clickWithRipple(onReportBtnClicked)

        Box(modifier = reportClickable, contentAlignment = Alignment.TopStart) {
            // Constrained so its centre sits on the avatar's top-right corner.
            Image(
                painter = painterResource(id = R.drawable.ic_report),
                contentDescription = "report"
            )

        }

        //Live
        if (isLive) {
            // Composed only while live. It is centred on the avatar's top edge, then shifted 5dp
            // further up by absoluteOffset.
            Box(
                modifier = Modifier
                    .layoutId("ref_live_label")
                    .wrapContentSize()
                    .absoluteOffset(y = (-5).dp)
                    .background(
                        getColorRes(R.color.main_yellow),
                        RoundedCornerShape(4.dp)
                    )
                    .padding(8.dp, 5.dp),
                contentAlignment = Alignment.TopStart
            ) {

                Text(
                    "LIVE", style = TextStyle(
                        fontWeight = FontWeight.W800,
                        fontSize = getNonScaledSpInt(14),
                        color = Color.White
                    )
                )
            }
        }


        //Follow
        val followModifier = Modifier
            .height(36.dp)
            .layoutId("ref_follow_btn")
            .clip(RoundedCornerShape(20.dp))
            .background(
                getColorRes(
                    if (isFollowing) {
                        // Gray background while following; yellow invites a follow.
                        R.color.main_gray
                    } else {
                        R.color.main_yellow
                    }
                )
            )

        val followClickable: Modifier? = onFollowClicked?.let {
            Modifier.clickWithRipple(
                onClick = it
            )
        }

        Row(
            modifier = followModifier
                .then(followClickable ?: followModifier)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically


        ) {

            // The plus icon is shown only before following, so the button is narrower once
            // followed.
            if (!isFollowing) {
                Image(
                    painter = painterResource(id = R.drawable.ic_station_plus),
                    contentDescription = "follow",
                    modifier = Modifier.size(20.dp)
                )
            }
            // The label text comes from localize with one of two keys, chosen by isFollowing.
            Text(
                localize(if (isFollowing) "btn_following" else "btn_follow"),
                modifier = Modifier.padding(bottom = 2.dp),
                style = TextStyle(
                    fontWeight = FontWeight.W500,
                    fontSize = getNonScaledSpInt(16),
                    color = getColorRes(R.color.main_white),
                )
            )
        }
    }
    // Scaled layouts are wrapped in an extra Box; otherwise the same MultiMeasureLayout call is
    // made directly.
    if (!resolvedForcedScaleFactor.isNaN()) {
        Box {
            MultiMeasureLayout(
                modifier = processedModifier.semantics {
                    designInfoProvider = measurer
                },
                content = avatarAreaContent,
                measurePolicy = measurePolicy
            )
        }
    } else {
        MultiMeasureLayout(
            modifier = processedModifier.semantics {
                designInfoProvider = measurer
            },
            content = avatarAreaContent,
            measurePolicy = measurePolicy
        )
    }
}

/**
 * A single shared instance, so the factory passed to AndroidView stays the same object across
 * recompositions.
 */
private class WebpViewFactory private constructor() : (Context) -> WebpAnimationView {

    override fun invoke(ctx: Context): WebpAnimationView = WebpAnimationView(ctx).apply {
        config = WebpAnimationView.Config2(-1)
    }

    companion object {
        val Instance = WebpViewFactory()
    }
}

/**
 * Holds the constraint lambda used to build the ConstraintSet. Every reference name here must
 * match a layoutId used in the content.
 */
private object AvatarConstraintSet {

    val CONSTRAINT_SET: ConstraintSetScope.() -> Unit = { defineConstraints() }

    private fun ConstraintSetScope.defineConstraints() {
        val avatar = createRefFor("ref_avatar_img")
        val frame = createRefFor("ref_avatar_frame_webp")
        val reportBtn = createRefFor("ref_report_btn")
        val followBtn = createRefFor("ref_follow_btn")
        val liveLabel = createRefFor("ref_live_label")

        // The frame is centred in the parent by linking all four edges.
        constrain(frame) {
            FrameConstraints.constrainFrameToParent(this)
        }

        //Avatar
        constrain(avatar) {
            // The avatar is linked to all four frame edges, so it is centred on the frame and the
            // two circles share a centre.
            AvatarImageConstraints(frame).constrainAvatarToFrame(this)
        }

        constrain(reportBtn) {
            // Both horizontal links go to avatar.end and both vertical links to avatar.top. A
            // 40dp-wide button therefore straddles the corner by 20dp on each side.
            ReportButtonConstraints(avatar).constrainReportButton(
                this
            )
        }

        //Follow
        constrain(followBtn) {
            FollowButtonConstraints(avatar).constrainFollowButton(
                this
            )
        }

        //Live
        constrain(liveLabel) {
            // Horizontally centred in the parent, not the avatar, and vertically centred on the
            // avatar's top edge.
            LiveLabelConstraints(avatar)
                .constrainLiveLabel(this)
        }
    }
}

/**
 * Called by AndroidView on every update with the flags captured when it was created; it decides
 * whether the frame animation plays.
 */
private class WebpAnimationUpdater(
    private val isAnimated: Boolean,
    private val isLive: Boolean,
    private val isAnimateEnd: Boolean
) : (WebpAnimationView) -> Unit {
    override fun invoke(view: WebpAnimationView) {
        // The live background is chosen only when both animated and live; every other case uses
        // the end background.
        val frameRes = when {
            isAnimated && isLive -> {
                R.drawable.avatar_live_bg
            }

            isAnimated && !isLive -> {
                R.drawable.avatar_end_bg
            }

            else -> {
                R.drawable.avatar_end_bg
            }
        }

        // Animated and live: loads and plays only if nothing is running, so recompositions do not
        // restart a running animation. Animated but not live: plays the end animation when
        // isAnimateEnd, else clears. Not animated: clears.
        if (isAnimated) {
            if (isLive) {
                if (!view.isAnimating) {
                    view.loadFromResource(frameRes)
                    view.playAnimation()
                }
            } else {
                if (isAnimateEnd) {
                    view.loadFromResource(frameRes)
                    view.playAnimation()
                } else {
                    view.stopAndClear()
                }
            }
        } else {
            view.stopAndClear()
        }
    }
}

/**
 * Shared release callback that stops and clears the view when AndroidView discards it.
 */
private class WebpStopper private constructor() : (WebpAnimationView) -> Unit {
    override fun invoke(view: WebpAnimationView) {
        stopAnimation(view)
    }

    private fun stopAnimation(view: WebpAnimationView) {
        view.stopAndClear()
    }

    companion object {
        val Instance = WebpStopper()
    }
}

internal object FrameConstraints {
    /**
     * Centres the given scope in the parent on both axes.
     */
    fun constrainFrameToParent(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }
    }
}

internal class AvatarImageConstraints(private val frame: ConstrainedLayoutReference) {
    /**
     * Links all four edges to the frame's matching edges, centring the item on the frame.
     */
    fun constrainAvatarToFrame(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(frame.start)
            end.linkTo(frame.end)
            top.linkTo(frame.top)
            bottom.linkTo(frame.bottom)
        }
    }
}

internal class ReportButtonConstraints(private val avatar: ConstrainedLayoutReference) {
    /**
     * Linking opposite edges to the same anchor line centres the button on that line. Here, that
     * is the avatar's end edge horizontally and its top edge vertically.
     */
    fun constrainReportButton(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(avatar.end)
            end.linkTo(avatar.end)
            top.linkTo(avatar.top)
            bottom.linkTo(avatar.top)
        }
    }
}

internal class FollowButtonConstraints(private val avatar: ConstrainedLayoutReference) {
    /**
     * Centres the button vertically on the avatar's bottom edge and horizontally within the
     * avatar's width, so it overlaps the lower rim.
     */
    fun constrainFollowButton(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(avatar.bottom)
            bottom.linkTo(avatar.bottom)
            start.linkTo(avatar.start)
            end.linkTo(avatar.end)
        }
    }
}

internal class LiveLabelConstraints(private val avatar: ConstrainedLayoutReference) {
    /**
     * Centres the label on the avatar's top edge vertically while using the parent's width for
     * horizontal centring.
     */
    fun constrainLiveLabel(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(avatar.top)
            bottom.linkTo(avatar.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
