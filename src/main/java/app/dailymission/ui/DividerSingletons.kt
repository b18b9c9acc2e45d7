/*
 * Holds one shared composable lambda that draws a tab-row divider in the CM_INSIDES_30 color.
 */
package app.dailymission.ui

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import app.ui.common.getColorRes
import com.privolor.waveradio.R

object DividerSingletons {
  /**
   * Built once with the object, so every caller gets the same lambda instance.
   */
  val dividerLambda: @Composable () -> Unit = {
    TabRowDefaults.Divider(
      color = getColorRes(R.color.CM_INSIDES_30)
    )
  }
}
