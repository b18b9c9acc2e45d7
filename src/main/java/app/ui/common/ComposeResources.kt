package app.ui.common

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.bindingadapters.StringResolver

// Resource helpers for Compose (imported before from app.ui.common, ui, common, uicommon, compose,
// resources and localization); callers use both the plain and the receiver form.

@Composable
fun localize(key: String): String = StringResolver.getLocalizedString(LocalContext.current, key)

@Composable
@JvmName("localizeReceiver")
fun String.localize(): String = localize(this)

@Composable
fun getColorRes(@ColorRes id: Int): Color = colorResource(id)

@Composable
@JvmName("getColorResReceiver")
fun Int.getColorRes(): Color = getColorRes(this)

/** A text size in sp that the system font scale does not enlarge. */
@Composable
fun getNonScaledSp(value: Float): TextUnit = (value / LocalDensity.current.fontScale).sp

@Composable
@JvmName("getNonScaledSpReceiver")
fun Float.getNonScaledSp(): TextUnit = getNonScaledSp(this)

@Composable
fun getNonScaledSpInt(value: Int): TextUnit = getNonScaledSp(value.toFloat())

@Composable
@JvmName("getNonScaledSpIntReceiver")
fun Int.getNonScaledSpInt(): TextUnit = getNonScaledSpInt(this)
