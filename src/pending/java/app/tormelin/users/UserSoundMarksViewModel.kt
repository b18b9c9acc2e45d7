package app.tormelin.users

import app.comment.BaseViewModel
import app.comment.UserTormeLinViewModel

/**
 * Paging behaviour comes from BaseViewModel, which uses the injected use case.
 */
class UserSoundMarksViewModel(
    private val pagingUseCase: UserTormeLinViewModel,
) : BaseViewModel() {

    override fun getPagingUseCase(): UserTormeLinViewModel = pagingUseCase
}
