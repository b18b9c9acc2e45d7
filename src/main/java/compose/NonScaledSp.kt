package compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** This many sp, undoing the user's font scale so the text keeps its designed size. */
val Int.nonScaledSpInt: TextUnit
    @Composable get() = (this / LocalDensity.current.fontScale).sp
