/*
 * Draws a top app bar row with a back button, a circular avatar that Glide loads from a Uri, a
 * one-line name, an optional follow pill and a more button, each wired to its own callback. A
 * ConstraintSet positions the children by string ids, so each child's layoutId must match the id
 * created for it there. The name gets whatever width is left between the avatar and the follow
 * area, and the more button is pushed to the far end. hideFollow both drops the follow pill and
 * removes the gap before it.
 */
package app.ui.common

import android.net.Uri
import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atMostWrapContent
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * GlideImage is marked experimental in the Glide Compose integration, so this opt-in is needed for
 * the call below to compile.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AvatarToolbar(
    @ColorRes colorRes: Int,
    avatarUri: Uri?,
    name: String,
    hideFollow: Boolean,
    onBackClick: () -> Unit,
    onAvatarClick: () -> Unit,
    onFollowClick: () -> Unit,
    onMoreBtnClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Zero content padding replaces the bar's default inset, so the 16dp horizontal padding on the
    // ConstraintLayout is the only edge spacing.
    TopAppBar(
        backgroundColor = colorRes.getColorRes(),
        modifier = modifier,
        contentPadding = PaddingValues(0.dp)
    ) {

        // The set is rebuilt on each recomposition and reads hideFollow, so the margin before the
        // follow area follows the current flag.
        val constraintSet = ConstraintSet {
            val backBtn = createRefFor("backBtn")
            val avatarImg = createRefFor("avatarImg")
            val nameText = createRefFor("nameText")
            // When hideFollow is true, no child carries the "followArea" id, yet nameText and
            // moreBtn still link to this reference.
            val followArea = createRefFor("followArea")
            val moreBtn = createRefFor("moreBtn")

            constrain(backBtn) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            }

            constrain(avatarImg) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(backBtn.end)
            }

            constrain(nameText) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(avatarImg.end)
                end.linkTo(followArea.start)
                // The name keeps its natural width but never exceeds the space between the
                // avatar's end and the follow area's start. A long name is cut with an ellipsis
                // because the Text has softWrap off and maxLines 1.
                width = Dimension.fillToConstraints.atMostWrapContent
            }

            constrain(followArea) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // The 16dp gap applies only while the follow pill is shown.
                start.linkTo(nameText.end, margin = if (hideFollow) 0.dp else 16.dp)
            }

            constrain(moreBtn) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
                start.linkTo(followArea.end)
                // Linking both sides and setting bias 1 pins the button to the parent's end, so
                // any free space falls between the follow area and this button.
                horizontalBias = 1f
            }
        }

        ConstraintLayout(
            constraintSet = constraintSet,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        ) {
            // Clipping comes before the click modifier, so the ripple is bounded by the circle.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .layoutId("backBtn")
                    .clickWithRipple(onClick = onBackClick),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = ZResources.drawable.icon_24_arrow_back),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(28.dp)
                        .padding(2.dp)
                )
            }

            // The 18dp start padding comes after clip and click, so it lies inside the clipped,
            // tappable area. The tap target therefore also covers the gap between the back button
            // and the avatar.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickWithRipple(onClick = onAvatarClick)
                    .layoutId("avatarImg")
                    .padding(start = 18.dp),
                contentAlignment = Alignment.Center
            ) {
                GlideImage(
                    model = avatarUri,
                    contentDescription = "avatar",
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }

            // Tapping the name calls onAvatarClick, the same callback as the avatar. The padding
            // comes before the click modifier, so the 8dp gap is not tappable.
            Box(
                modifier = Modifier
                    .layoutId("nameText")
                    .padding(start = 8.dp)
                    .clickWithRipple(onClick = onAvatarClick),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = name,
                    color = Color.White,
                    fontSize = getNonScaledSpInt(24),
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }

            // Skipping this block leaves no composable with the "followArea" id.
            if (!hideFollow) {
                val followShape = RoundedCornerShape(18.dp)
                // The background uses the same shape as the clip, so the pill's fill and its
                // ripple share the rounded outline. The horizontal padding sits inside that fill.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(24.dp)
                        .clip(followShape)
                        .clickWithRipple(onClick = onFollowClick)
                        .background(ZTheme.colorRes.primary.getColorRes(), followShape)
                        .padding(horizontal = 8.dp)
                        .layoutId("followArea")
                ) {
                    Image(
                        painter = painterResource(id = ZResources.drawable.icon_16_add),
                        contentDescription = "follow",
                        modifier = Modifier.size(14.dp)
                    )
                    // Separates the add icon from the label.
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = localize("btn_follow"),
                        color = Color.White,
                        fontSize = getNonScaledSpInt(14),
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
            }

            // Here the 16dp start padding follows the click modifier, so that space is part of the
            // tap target.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickWithRipple(onClick = onMoreBtnClick)
                    .padding(start = 16.dp)
                    .layoutId("moreBtn"),
                contentAlignment = Alignment.TopStart
            ) {
                // No size modifier is set, so the image takes the painter's intrinsic size.
                Image(
                    painter = painterResource(id = ZResources.drawable.icon_24_circle_more_horizen),
                    contentDescription = "More"
                )
            }
        }
    }
}
