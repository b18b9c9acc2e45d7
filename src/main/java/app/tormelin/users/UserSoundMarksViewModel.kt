package app.tormelin.users

import app.tormelin.share.PagingHolder
import com.privolor.waveradio.dto.tormelin.TormeLin
import app.comment.UserTormeLinViewModel

/**
 * Paging behaviour comes from PagingHolder, which uses the injected use case.
 */
class UserSoundMarksViewModel(
    override val pagingUseCase: UserTormeLinViewModel,
) : PagingHolder<TormeLin, UserTormeLinViewModel>()

