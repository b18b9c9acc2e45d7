/*
 * Lays out composable content in a full-size box that responds to pull-down gestures with a
 * refresh indicator. The caller owns the refreshing flag: a pull calls onRefresh, and the
 * indicator stays visible until refreshing is passed as false again.
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.privolor.waveradio.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefreshBox(
  refreshing: Boolean,
  onRefresh: () -> Unit,
  content: @Composable () -> Unit,
) {
  // The state is kept across recompositions and follows the latest refreshing flag and callback.
  val state: PullRefreshState = rememberPullRefreshState(refreshing = refreshing, onRefresh = onRefresh)

  Box(modifier = Modifier.fillMaxSize().pullRefresh(state), contentAlignment = Alignment.TopStart) {
    content()
    // The indicator is declared after content, so it draws on top of it.
    PullRefreshIndicator(
      refreshing,
      state,
      Modifier.align(Alignment.TopCenter),
      contentColor = getColorRes(R.color.ui_primary),
      scale = false,
    )
  }
}
