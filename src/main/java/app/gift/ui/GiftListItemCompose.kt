/*
 * Renders a scrollable list of collapsible gift groups. Each group is a gradient card with a
 * header that toggles expansion, and its body shows the group's subgroups as grids of four
 * columns. GiftListItem drives a LazyColumn over the group data. HeaderArea reports header taps
 * through onItemExpand with the negated expand flag, and GiftSubGroupItem lays out one GiftGrid
 * per subgroup with dividers between them. Expansion state is not held here: each group's expand
 * flag arrives with the data, so the caller must supply updated data before a toggle shows. Gift
 * taps flow upward, gaining the subgroup's first gift and then the group's i18nKey before reaching
 * onItemClicked.
 */
package app.gift.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.ui.common.createLinearGradient
import app.ui.common.gradientOffsets
import app.ui.common.RotationAngle
import app.ui.common.CornerShapes
import app.util.formatLong
import com.privolor.waveradio.R as CommonR
import com.privolor.waveradio.collections.gift.GiftListItemData
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection
import com.privolor.waveradio.dto.collections.gift.GiftSubGroupDto
import com.privolor.waveradio.dto.live.wishlist.Wishlist

/**
 * Draws a 40dp-tall header with the group title on the left and an expand icon on the right,
 * clipped to rounded top corners. A tap anywhere on it calls onClick.
 */
@Composable
private fun HeaderArea(
    data: GiftListItemData, modifier: Modifier = Modifier, onClick: () -> Unit
) {
    // The ids created here must match the layoutId strings declared below, or that child is left
    // unconstrained. Title and icon are vertically centred by linking both top and bottom to the
    // parent, and each is inset 16dp from its own side.
    val headerConstraintSet = ConstraintSet {
        val ref_title_bg = createRefFor("ref_title_bg")
        val ref_title = createRefFor("ref_title")
        val ref_expand_icon = createRefFor("ref_expand_icon")

        // The background is stretched to all four parent edges, so it covers the whole header.
        constrain(ref_title_bg) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }

        constrain(ref_title) {
            start.linkTo(parent.start, 16.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }

        constrain(ref_expand_icon) {
            end.linkTo(parent.end, 16.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }

    val ref_title_bg = "ref_title_bg"
    val ref_title = "ref_title"
    val ref_expand_icon = "ref_expand_icon"

    ConstraintLayout(headerConstraintSet, modifier = modifier.fillMaxWidth().height(40.dp)
        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)).clickWithRipple {
            onClick()
        }) {

        // The half-transparent panel is drawn only while the group is expanded, so a collapsed
        // header shows just the card's gradient behind the title.
        if (data.expand) {
            Box(modifier = modifier.layoutId(ref_title_bg).fillMaxSize().alpha(.5f).background(
                color = getColorRes(CommonR.color.new_panel)
            ))
        }

        Text(
            modifier = modifier.layoutId(ref_title),
            text = localize(data.data.i18nKey),
            color = getColorRes(CommonR.color.white),
            fontWeight = FontWeight(600),
            fontSize = getNonScaledSpInt(16),
            maxLines = 1,
        )

        // The icon is chosen from the same expand flag, so it switches only when the caller passes
        // data with the flag changed.
        Image(
            modifier = modifier.layoutId(ref_expand_icon),
            painter = painterResource(if (data.expand) 2131232130 else 2131232131),
            contentDescription = "direction_down",
        )

    }
}

/**
 * Lays out one subgroup's gifts in rows of four equally weighted 83dp cells. It tells each
 * GiftItem whether it can be tapped, what count label to show and whether to draw particles.
 */
@Composable
private fun GiftGrid(
    subGroup: GiftSubGroupDto,
    showBorder: Boolean,
    mode: ICollectionDisplayMode,
    selectedItems: List<Wishlist>,
    onGiftClick: (CollectionGiftDto) -> Unit,
    modifier: Modifier = Modifier
) {
    // The tinted rounded background is applied between the outer and inner padding. It therefore
    // sits 6dp and 4dp in from the edges, and the gifts sit a further 4dp and 8dp inside it.
    val borderModifier = if (showBorder) {
        Modifier.clip(RoundedCornerShape(4.dp))
            .background(getColorRes(CommonR.color.bg_item).copy(alpha = 0.4f))
    } else Modifier

    Column(
        modifier = modifier.padding(horizontal = 6.dp, vertical = 4.dp).then(borderModifier)
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val itemSpacing = 12.dp
        // chunked(4) yields full rows plus a possibly shorter last row; an empty gift list yields
        // no rows at all.
        subGroup.gifts.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(itemSpacing)
            ) {
                // A gift whose icon the mode reports as not visible receives null instead of the
                // click callback.
                row.forEach { dto ->
                    val onClick = if (mode.isIconVisible(dto)) onGiftClick else null

                    // A count of 12000 exceeds 9999 and shows "9,999+". Smaller counts show their
                    // formatted text, except that a formatted "0" becomes an empty label. In
                    // Browse mode particles are never drawn, whatever the selection holds.
                    GiftItem(
                        giftDto = dto,
                        onGiftClick = onClick,
                        modifier = Modifier.weight(1f).height(83.dp),
                        imageModifier = Modifier.heightIn(max = 72.dp),
                        countTextStyle = TextStyle(
                            color = getColorRes(CommonR.color.white_cinza),
                            fontSize = getNonScaledSpInt(16),
                            fontWeight = FontWeight.W500,
                            fontStyle = FontStyle.Italic,
                            shadow = Shadow(
                                offset = Offset(0.0f, -4.0f),
                                blurRadius = 4.0f
                            ),
                        ),
                        labelFontSize = 9,
                        labelPaddingHorizontal = 4,
                        labelPaddingVertical = 2,
                        levelTextSize = Size(32.0f, 12.0f),
                        levelFontSize = 9,
                        levelPaddingEnd = 6,
                        countText = if (dto.count > 9999L) "9,999+"
                        else dto.count.formatLong().let { if (it == "0") "" else it },
                        // A gift is selected when a wishlist entry points at it, either as a plain gift or as a child gift
                        drawParticles = if (mode is ICollectionDisplayMode.Browse) false else selectedItems.any {
                            (it.item.childGiftId.isEmpty() && (it.item.giftId == dto.id)) || it.item.childGiftId == dto.id
                        })
                }
                // Pad short rows so every cell keeps the same width
                val fillCount = 4 - row.size
                // With 10 gifts the rows hold 4, 4 and 2. The last row gets 2 weighted spacers, so
                // its two gifts stay one quarter wide like the others.
                repeat(fillCount) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Stacks one GiftGrid per subgroup and adds the subgroup's first gift to each tap before passing
 * it up.
 */
@Composable
private fun GiftSubGroupItem(
    list: List<GiftSubGroupDto>,
    mode: ICollectionDisplayMode,
    selectedItems: List<Wishlist>,
    onGiftClick: (CollectionGiftDto, CollectionGiftDto) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        list.forEachIndexed { index, subGroup ->
            val showBorder = list.size > 1
            // Borders appear only when there is more than one subgroup, so a lone subgroup renders
            // flat. first() runs only after a tap on one of this subgroup's gifts, so the list is
            // not empty at that point.
            GiftGrid(
                subGroup = subGroup,
                showBorder = showBorder,
                mode = mode,
                selectedItems = selectedItems,
                onGiftClick = {  onGiftClick(it, subGroup.gifts.first()) })

            // Dividers go only between subgroups: three subgroups give two dividers and one
            // subgroup gives none.
            if (index != list.lastIndex) {
                Box(
                    modifier = modifier.fillMaxWidth().padding(horizontal = 6.dp).height(1.dp)
                        .background(getColorRes(CommonR.color.devider))
                )
            }
        }
    }
}

/**
 * Builds the card list, picks the card gradient by direction, and tags expand and click events
 * with each group's i18nKey before handing them to the caller.
 */
@Composable
fun GiftListItem(
    data: List<GiftListItemData>,
    direction: GiftDirection,
    mode: ICollectionDisplayMode,
    selectedItems: List<Wishlist>,
    onItemExpand: (String, Boolean) -> Unit,
    onItemClicked: (CollectionGiftDto, CollectionGiftDto, String) -> Unit,
    modifier: Modifier = Modifier
) {
    val gradientOffset = gradientOffsets(RotationAngle.CW270)
    val shape = CornerShapes.small

    // Sent uses the sent colour pair; every other direction falls through to the received pair.
    val colors = if (direction == GiftDirection.Sent) {
        listOf(
            getColorRes(CommonR.color.gradient_sent_start),
            getColorRes(CommonR.color.gradient_sent_end),
        )
    } else {
        listOf(
            getColorRes(CommonR.color.gradient_received_start),
            getColorRes(CommonR.color.gradient_received_end)
        )
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Items are keyed by i18nKey, which LazyColumn requires to be unique across the list. The
        // stable key also lets animateItem follow a card when the list changes.
        items(count = data.size, key = { index -> data[index].data.i18nKey }, contentType = {
            "GiftGroup"
        }) { index ->
            val item = data[index]
            // Decoration order matters. The card is clipped to the small corner shape, shadowed,
            // filled with the direction gradient and then overlaid with a white sheen whose stops
            // leave a clear band from 0.5 to 0.75. Last, it is outlined by a 2dp border that
            // brightens along the same offsets as the fill.
            Column(
                modifier = Modifier.animateItem().wrapContentHeight().clip(shape)
                    .zIndex(4f)
                    .shadow(
                        elevation = 4.dp, shape = shape,
                    ).background(
                        brush = Brush.linearGradient(
                            colors = colors,
                            start = gradientOffset.start,
                            end = gradientOffset.end
                        )
                    ).background(
                        Brush.createLinearGradient(
                            colorStops = arrayOf(
                                0.0f to Color.White.copy(alpha = 0.1f),
                                0.45f to Color.White.copy(alpha = 0.03f),
                                0.50f to Color.Transparent,
                                0.75f to Color.Transparent,
                                0.80f to Color.White.copy(alpha = 0.02f),
                                1.0f to Color.White.copy(alpha = 0.1f)
                            ),
                            angle = 113.0f,
                            useCssAngle = true
                        )
                    ).border(
                        width = 2.dp, brush = Brush.linearGradient(
                            colors = listOf(
                                Color.White.copy(alpha = 0.15f),
                                Color.White.copy(alpha = 0.3f)
                            ), start = gradientOffset.start, end = gradientOffset.end
                        ), shape = shape
                    )
            ) {
                // Passing !item.expand asks for the opposite state; nothing changes on screen
                // until the caller supplies updated data.
                HeaderArea(item) {  onItemExpand(item.data.i18nKey, !item.expand) }

                // Collapsed groups compose only their header, so their grids are not built at all.
                if (item.expand) {
                    // The group's i18nKey is added here so the caller knows which group the tapped
                    // gift belongs to.
                    GiftSubGroupItem(list = item.data.subGroups,
                        mode = mode, selectedItems = selectedItems,
                        onGiftClick = { dto, gift ->
                            onItemClicked(
                                dto, gift,
                                item.data.i18nKey
                            )
                        })
                }
            }
        }
    }
}
