/*
 * Keeps the campaign gift list's fixed Compose content as lambdas stored once on an object, so
 * callers get the same instances on every use rather than new ones.
 */
package app.gift.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import com.privolor.waveradio.R

object CampaignGiftListSingletons {
    val emptyStateComposable: @Composable () -> Unit = {
        EmptyState()
    }
    val editIconComposable: @Composable () -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.edit_24px_rtl),
            contentDescription = "edit",
            modifier = Modifier.size(24.dp)
        )
    }
    /**
     * Same size as the edit icon, but tinted through the red color resource.
     */
    val deleteIconComposable: @Composable () -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.delete_24px_rtl),
            contentDescription = "delete",
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(getColorRes(R.color.red))
        )
    }
    /**
     * The RowScope receiver lets this lambda fill a Row-scoped slot such as a button's content;
     * its text size comes from getNonScaledSpInt, not scaled sp.
     */
    val saveButtonComposable: @Composable (RowScope.() -> Unit) = {
        Text(
            text = localize("btn_save"),
            fontSize = getNonScaledSpInt(16),
            fontWeight = FontWeight.W600
        )
    }
}
