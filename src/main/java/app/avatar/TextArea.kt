/*
 * Renders a user's header block in Compose: a single-line name with a badge row beside it, then
 * the self-description underneath. The name and badge row sit in one ConstraintLayout whose
 * ConstraintSet finds them by layout id strings, so those strings must match in both places. A
 * non-null label config adds a colored tag after the gender icon, and a blank description is
 * replaced by a localized placeholder drawn in grey. Every font size here is passed through
 * getNonScaledSpInt.
 */
package app.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.core.graphics.toColorInt
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig

@Composable
fun TextArea(
    userDto: UserDto,
    config: StreamerStyleLabelConfig?,
    modifier: Modifier
) {
    val str = userDto.description;

    // isBlank counts empty and whitespace-only text as missing, so a description of "  " shows the
    // placeholder. The same flag picks both the text and its color further down.
    val isNoDesc = str.isBlank();

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name text is linked to the row's start and the row to the name's end, forming a chain;
        // preferredWrapContent lets the name shrink and ellipsize so the badge row stays visible
        // on long names.
        val constraints = ConstraintSet {
            // These id strings must equal the layoutId values on the name Text and the badge Row
            // below. A child whose id matches no reference gets no constraints from this set.
            val refNameText = createRefFor("ref_name_text")
            val refInfoRow = createRefFor("ref_info_row")
            constrain(refNameText) {
                linkTo(start = parent.start, top = parent.top, end = refInfoRow.start, bottom = parent.bottom)
                width = Dimension.preferredWrapContent
            }
            constrain(refInfoRow) {
                // The end is tied to the parent's end, and the 8dp start margin keeps a gap after
                // the name even when the name is ellipsized.
                linkTo(start = refNameText.end, top = parent.top, end = parent.end, bottom = parent.bottom, startMargin = 8.dp)
            }
        }

        ConstraintLayout(
            constraints,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = userDto.name,
                modifier = Modifier.layoutId("ref_name_text"),
                style = TextStyle(
                    color = Color.White,
                    fontSize = getNonScaledSpInt(28),
                    fontWeight = FontWeight.W600
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Row(
                modifier = Modifier.layoutId("ref_info_row"),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only a gender value of exactly 1 picks the male icon. Every other value,
                // including 0, shows the female icon.
                val genderIcon = if (userDto.gender == 1) R.drawable.profile_male else R.drawable.profile_female
                Image(
                    painter = painterResource(id = genderIcon),
                    contentDescription = "gender",
                    modifier = Modifier.size(20.dp)
                )

                if (config != null) {
                    // The starting value is the fallback, so a malformed config color still yields
                    // a visible badge instead of an exception escaping composition.
                    var colorInt = Color.Black.toArgb()
                    try {
                        // toColorInt parses strings such as "#FF5722" into an ARGB int, here
                        // opaque orange. An unparseable string throws and is caught below.
                        colorInt = config.color.toColorInt()
                    } catch (e: Exception) {
                        // invalid color string: keep black
                    }
                    // The gap is added only together with the badge, so a null config leaves no
                    // trailing space after the icon.
                    Spacer(modifier = Modifier.width(8.dp))
                    // The 20dp height matches the icon size, so the centered row lines up. Clip is
                    // applied before background, so the fill takes the rounded corners.
                    Box(
                        modifier = Modifier
                            .height(20.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(colorInt))
                            .padding(horizontal = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The badge label is the localized form of the config key, kept to one
                        // ellipsized line.
                        Text(
                            text = config.i18nKey.localize(),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = getNonScaledSpInt(10),
                                fontWeight = FontWeight.W500
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // fillMaxSize lets the description take whatever space the caller's modifier gives the
        // Column below the header.
        Text(
            text = if (isNoDesc) "voicecard_selfintro_empty".localize() else userDto.description,
            modifier = Modifier.fillMaxSize(),
            style = TextStyle(
                color = if (isNoDesc) getColorRes(R.color.color_999999) else Color.White,
                fontSize = getNonScaledSpInt(14),
                fontWeight = FontWeight.W400
            )
        )
    }
}
