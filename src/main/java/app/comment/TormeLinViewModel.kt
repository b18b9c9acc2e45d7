/*
 * Paging view model for TormeLin items backed by TormeLinCacheRepo.
 */
package app.comment

import app.tormelin.TormeLinCacheRepo

class TormeLinViewModel(soundMarksRepository: TormeLinCacheRepo) :
    BaseTormeLinViewModel<TormeLinCacheRepo>(soundMarksRepository)
