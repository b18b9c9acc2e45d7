/*
 * Wraps a single reset flag, the same choice loadNextPage takes as its argument.
 */
package app.chatlist

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class LoadNext(val reset: Boolean)
