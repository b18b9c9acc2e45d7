/*
 * Picks the cached TormeLin list repository for a screen from its DataType: the home, my or user
 * list.
 */
package app.tormelin

import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.maintab.tormelin.ui.single.DataType
import com.privolor.waveradio.util.data.paging.CacheListRepo

class TormeLinRepositorySelector(
    mySoundMarksRepository: MyTormeLinRepository,
    soundMarksRepository: TormeLinCacheRepo,
    userTormeLinRepository: TormeLinCacheRepoV2
) {
    /**
     * The same instances are returned on every call, so all callers for one DataType share that
     * repository's cached list and page.
     */
    private val mySoundMarks = mySoundMarksRepository
    private val soundMarks = soundMarksRepository
    private val userSoundMarks = userTormeLinRepository

    /**
     * @return the tormelin repository for the given type
     */
    fun repositoryFor(type: DataType): CacheListRepo<TormeLin, *> {
        // DataType.Single has no list repository, and asking for one throws IllegalStateException
        // from error().
        return when (type) {
            is DataType.HomeList -> soundMarks
            is DataType.MyList -> mySoundMarks
            is DataType.UserList -> userSoundMarks
            is DataType.Single -> error("wrong type")
        }
    }
}
