/*
 * Shows a full-screen month picker for one year, drawn as a rounded card of month cells over a
 * tappable backdrop. The outer column calls onDismiss on any tap, while the inner card absorbs
 * taps so only its month cells react. Month receives the zero-based selected index and the highest
 * month allowed, and each item it yields supplies enabled and selected flags plus a label. Those
 * flags pick each cell's text color, background, font weight and whether it is clickable. A tapped
 * enabled cell reports its one-based month through onItemClicked.
 */
package app.gift.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.common.clickWithRipple
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import com.privolor.waveradio.R

/**
 * selectedMonth is one-based and headerSpacing is read as dp; the caller owns the selection state
 * and must pass the new month back after onItemClicked.
 */
@Composable
fun CollectionGiftMonthPicker(
    selectedYear: Int,
    currentYear: Int,
    selectedMonth: Int,
    headerSpacing: Int,
    modifier: Modifier = Modifier,
    onItemClicked: (month: Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Taps anywhere on this full-size backdrop outside the card dismiss the picker.
    Column(
        modifier = modifier
            .fillMaxSize()
            .clickWithRipple({
                onDismiss.invoke()
            }, null, false),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = modifier
                .height(headerSpacing.dp)
        )
        // The card takes 80% of the width, has a 16.dp corner radius and 16.dp inner padding.
        Column(
            modifier = modifier
                .fillMaxWidth(fraction = 0.8f)
                // Swallows taps so they do not reach the dismiss handler
                .clickWithRipple({ }, null, false)
                .background(
                    color = Color(
                        color = ContextCompat.getColor(
                            LocalContext.current,
                            R.color.rider_options_color
                        )
                    ),
                    shape = RoundedCornerShape(
                        corner = CornerSize(16.dp)
                    )
                )
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header shows selectedYear, not currentYear, so it follows the year being
            // browsed.
            Text(
                text = "$selectedYear",
                color = Color(
                    color = ContextCompat.getColor(
                        LocalContext.current,
                        R.color.default_text_color
                    )
                ),
                fontSize = getNonScaledSpInt(value = 15),
                fontWeight = FontWeight.W500
            )
            Spacer(
                modifier = modifier
                    .height(12.dp)
            )
            // Cells are laid out three per row, with 12.dp horizontal padding on the grid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(
                    count = 3
                ),
                contentPadding = PaddingValues(
                    horizontal = 12.dp
                ),
                modifier = modifier
                    .fillMaxWidth()
            ) {
                // For a past year all 12 months are passed as allowed; otherwise the limit comes
                // from the device clock, so in May it is 5. This also applies when selectedYear is
                // after currentYear. selectedMonth 3 becomes selectedIndex 2.
                val items = Month(
                    selectedIndex = selectedMonth - 1,
                    maxEnableMonth = if (selectedYear < currentYear) 12 else java.time.LocalDate.now().monthValue
                )
                // index is the zero-based grid position, matching the selectedIndex scale.
                itemsIndexed(items) { index, option ->
                    val selectedTextColorResId = if (!option.enabled) {
                        R.color.inactive_text_color
                    } else if (option.selected) {
                        R.color.white
                    } else {
                        R.color.default_text_color
                    }
                    // Only the selected cell gets the cyan fill; every other cell keeps a plain
                    // modifier.
                    val backgroundModifier =
                        if (option.selected) {
                            modifier.background(
                                color = Color(
                                    color = ContextCompat.getColor(
                                        LocalContext.current,
                                        R.color.rider_cyan_color
                                    )
                                )
                            )
                        } else {
                            modifier
                        }
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = modifier
                            .height(52.dp)
                            .then(backgroundModifier)
                            .then(
                                other = if (option.enabled) {
                                    modifier
                                        .clickWithRipple({
                                            // The one is added back to undo the minus one above:
                                            // grid index 2 reports month 3.
                                            onItemClicked.invoke(index + 1)
                                        })
                                } else {
                                    modifier
                                }
                            )
                    ) {
                        // The label comes from the item's localized i18n text, and the selected
                        // cell is drawn heavier at W600.
                        Text(
                            text = option.monthI18n.i18n.localize(),
                            color = Color(
                                color = ContextCompat.getColor(
                                    LocalContext.current,
                                    selectedTextColorResId
                                )
                            ),
                            fontSize = getNonScaledSpInt(value = 15),
                            fontWeight = if (option.selected) FontWeight.W600 else FontWeight.W400
                        )
                    }
                }
            }
        }
    }
}
