/*
 * Binds the base TormeLin view model to TormeLinCacheRepoV2.
 */
package app.comment

import app.tormelin.TormeLinCacheRepoV2

class UserTormeLinViewModel(
    userTormeLinRepository: TormeLinCacheRepoV2,
) : BaseTormeLinViewModel<TormeLinCacheRepoV2>(
    userTormeLinRepository
)
