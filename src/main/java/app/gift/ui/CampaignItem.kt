/*
 * Renders one gift campaign as a tappable card: a banner image with an optional status frame on
 * top, and beneath it a line with the total count at the left and the user's received and sent
 * counts at the right. CampaignItem places its three children in a ConstraintLayout whose rules
 * come from createConstraintSet. The children are matched to those rules only by layoutId strings,
 * so the ids set in CampaignItem, TotalCountArea and MyCountArea must stay equal to the
 * createRefFor strings. MyCountArea calls CountText twice, once for received and once for sent.
 */
package app.gift.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.dto.collections.gift.CampaignJoinStatus
import app.ui.common.CornerShapes
import app.ui.common.clickWithRipple
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import com.privolor.waveradio.R

/**
 * Tapping anywhere on the card passes this same item to onItemClicked. The language argument is
 * used only to choose the frame drawable, while the three labels are fetched through localize by
 * key.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CampaignItem(item: CampaignDto, language: String, onItemClicked: (CampaignDto) -> Unit, modifier: Modifier = Modifier) {
    val totalCountText = localize("collect_eventpage_text_totalgift")
    val myReceiedText = localize("collect_eventpage_text_receievedgift")
    val mySentText = localize("collect_eventpage_text_sentgift")

    // fillMaxWidth makes the card as wide as its parent, and that width is what the constraint set
    // divides between the banner and the two count areas.
    ConstraintLayout(
        constraintSet = createConstraintSet(),
        modifier = modifier
            .fillMaxWidth()
            .clickWithRipple({ onItemClicked(item) })
    ) {
        // The caller's modifier applies only to the outer layout. The children below each start
        // from a fresh Modifier, so padding or size passed in does not land on the inner elements.
        Box(modifier = Modifier.layoutId("ref_banner_area"), contentAlignment = Alignment.Center) {
            // The banner is cropped to the 3.1181817 ratio, while the frame drawn over it uses its
            // own ratio of 3.008772. The Box centers both of them.
            GlideImage(
                model = item.bannerUrl,
                contentDescription = "banner",
                modifier = Modifier
                    .clip(CornerShapes.small)
                    .aspectRatio(3.1181817f),
                contentScale = ContentScale.Crop,
            )
            // Frame overlay depends on join status and language
            val frameRes =
                when (item.getJoinStatus()) {
                    // Only the exact string "en" picks the unsuffixed frame; any other value, for
                    // example "fr", picks the _ar drawable.
                    CampaignJoinStatus.Joined -> if (language == "en") R.drawable.sdk_gift_event_banner_frame_joined else R.drawable.sdk_gift_event_banner_frame_joined_ar
                    CampaignJoinStatus.NonJoined -> if (language == "en") R.drawable.sdk_gift_event_banner_frame_non_joined else R.drawable.sdk_gift_event_banner_frame_non_joined_ar
                    else -> null
                }
            // Join statuses other than Joined and NonJoined leave frameRes null, so the banner is
            // shown with no overlay.
            if (frameRes != null) {
                Image(
                    painterResource(frameRes),
                    contentDescription = "frame",
                    modifier = Modifier
                        .clip(CornerShapes.small)
                        .aspectRatio(3.008772f),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // Height is fixed at 19dp, and the constraint set stretches the width to fill whatever the
        // right-hand count area leaves.
        TotalCountArea(
            text = totalCountText,
            count = item.totalCount,
            modifier = Modifier.height(19.dp)
        )

        MyCountArea(
            text = myReceiedText,
            item = item,
            sentText = mySentText,
            modifier = Modifier.height(19.dp)
        )
    }
}

/**
 * Both count areas sit 4dp below the banner and are tied to the parent bottom. The total area runs
 * from the parent start to 4dp before the right-hand area, so a long total label is ellipsized
 * within that span.
 */
@Composable
private fun createConstraintSet(): ConstraintSet {
    return ConstraintSet {
        val refBannerArea = createRefFor("ref_banner_area")
        val refTotalCountArea = createRefFor("ref_total_count_area")
        val refMyCountArea = createRefFor("ref_my_count_area")

        constrain(refBannerArea) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }

        constrain(refTotalCountArea) {
            start.linkTo(parent.start)
            end.linkTo(refMyCountArea.start, margin = 4.dp)
            top.linkTo(refBannerArea.bottom, margin = 4.dp)
            bottom.linkTo(parent.bottom)

            width = Dimension.fillToConstraints
        }
        // With no start link, this area keeps its content width and sits against the parent end.
        constrain(refMyCountArea) {
            end.linkTo(parent.end)
            top.linkTo(refBannerArea.bottom, margin = 4.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}

/**
 * Places the label and the count side by side, each on a single ellipsized line; the layoutId set
 * here is what the constraint set looks up.
 */
@Composable
private fun TotalCountArea(text: String, count: Long, modifier: Modifier) {
    Row(
        modifier = modifier.layoutId("ref_total_count_area"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = Color(ContextCompat.getColor(LocalContext.current, R.color.sdk_gray_900)),
            fontSize = getNonScaledSpInt(12),
            fontWeight = FontWeight.W400,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        Spacer(modifier = modifier.width(4.dp))
        Text(
            text = count.toString(),
            color = Color(ContextCompat.getColor(LocalContext.current, R.color.sdk_gray_900)),
            fontSize = getNonScaledSpInt(14),
            fontWeight = FontWeight.W400,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Shows received and then sent, 16dp apart, and carries the "ref_my_count_area" id that the
 * constraint set positions at the end.
 */
@Composable
private fun MyCountArea(text: String, item: CampaignDto, sentText: String, modifier: Modifier) {
    Row(
        modifier = modifier.layoutId("ref_my_count_area"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CountText(
            text = text,
            count = item.receivedCount,
            icon = R.drawable.ic_gift_collect_banner_received,
        )

        Spacer(modifier = modifier.width(16.dp))

        CountText(
            text = sentText,
            count = item.sentCount,
            icon = R.drawable.ic_gift_collect_banner_sent,
        )
    }
}

/**
 * Icon, label and count are emitted with no container of their own, so they become siblings inside
 * the caller's Row and share its vertical centering.
 */
@Composable
private fun CountText(text: String, count: Long, @DrawableRes icon: Int, modifier: Modifier = Modifier) {
    Image(
        painterResource(icon),
        contentDescription = "icon",
    )

    Spacer(modifier = modifier.width(2.dp))

    Text(
        text = text,
        color = Color(ContextCompat.getColor(LocalContext.current, R.color.sdk_gray_900)),
        fontSize = getNonScaledSpInt(12),
        fontWeight = FontWeight.W400,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )

    Spacer(modifier = modifier.width(4.dp))

    // A count of 0 keeps the label's gray_900 color at 14 and weight W400, while a count such as 5
    // switches to gray_18 at 16 and weight W600, so nonzero counts render larger and bolder.
    Text(
        text = count.toString(),
        color = Color(ContextCompat.getColor(LocalContext.current, if (count == 0L) R.color.sdk_gray_900 else R.color.sdk_gray_18)),
        fontSize = getNonScaledSpInt(if (count == 0L) 14 else 16),
        fontWeight = if (count == 0L) FontWeight.W400 else FontWeight.W600,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )
}
