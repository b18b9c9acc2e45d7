/*
 * Holds the TormeLin items a screen shows and the selected position, both as LiveData.
 * loadSoundMarks must run first: it stores the data type, then either fetches one item or
 * subscribes to that type's cached list repository. Later edits from selection refreshes and like
 * toggles go through updateTormeLinInList. For Single, or before any load, it writes to the
 * LiveData; otherwise it hands the new list to the repository's emitList. Every subscription is
 * passed to addDisposable.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import app.accountlogin.DisposableViewModel
import admin.AdminActions
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.paging.CacheListRepo
import app.content.ContentType
import app.like.LikeRepository
import app.tormelin.TormeLinRepositorySelector

class TormeLinListViewModel(
    private val tormeLinApiClient: TormeLinRepository,
    private val adminApiClient: AdminActions,
    private val likeApiClient: LikeRepository,
    private val tormeLinRepositoryFactory: TormeLinRepositorySelector
) : DisposableViewModel() {

    private val mutableSoundMarks = MutableLiveData<List<TormeLin>>()
    val soundMarks: LiveData<List<TormeLin>> = mutableSoundMarks

    private val mutableSelectedIndex = MutableLiveData<Int>()
    val selectedIndex: LiveData<Int> = mutableSelectedIndex

    /**
     * Set by loadSoundMarks. It is null before the first load, and updateTormeLinInList handles
     * null the same way as Single.
     */
    private var currentDataType: DataType? = null

    private fun repositoryFor(type: DataType): CacheListRepo<TormeLin, *> =
        tormeLinRepositoryFactory.repositoryFor(type)

    private fun postSoundMarks(data: List<TormeLin>) {
        mutableSoundMarks.value = data
    }

    private fun updateTormeLinInList(tormeLin: TormeLin) {
        // Replaces the entry whose id matches and keeps the order. Before any list is loaded
        // nothing happens, and an unknown id still passes the unchanged list on.
        mutableSoundMarks.value?.map { if (it.id == tormeLin.id) tormeLin else it }?.also { updatedList ->
            when (currentDataType) {
                null, DataType.Single -> postSoundMarks(updatedList)
                // checkNotNull is needed because a var property cannot be smart-cast; these
                // branches already exclude null.
                DataType.MyList,
                is DataType.UserList,
                DataType.HomeList -> repositoryFor(checkNotNull(currentDataType)).emitList(updatedList)
            }
        }
    }

    fun selectTormeLinAt(index: Int) {
        mutableSelectedIndex.value = index
        // An index outside the list still sets the selection but skips the refresh; otherwise the
        // item is fetched again and swapped into the list.
        soundMarks.value?.getOrNull(index)?.id?.also { id ->
            addDisposable(
                tormeLinApiClient.getTormeLin(id)
                    .subscribe {
                        updateTormeLinInList(it)
                    }
            )
        }
    }

    fun removeTormeLin(fromMe: Boolean, id: String) {
        // fromMe chooses the user's own delete call or the admin one; the result is not used and
        // the shown list is not changed here.
        addDisposable(
            if (fromMe) {
                tormeLinApiClient.deleteTormeLin(id).subscribe()
            } else {
                adminApiClient.deleteTormeLin(id).toSingleDefault(Unit).subscribe()
            }
        )
    }

    fun loadSoundMarks(id: String, type: DataType) {
        currentDataType = type
        // Single: the fetched item becomes a one-element list, and index 0 is selected.
        if (type == DataType.Single) {
            addDisposable(
                tormeLinApiClient.getTormeLin(id)
                    .subscribe { it ->
                        postSoundMarks(listOf(it))
                        mutableSelectedIndex.value = 0
                    }
            )
        } else {
            addDisposable(
                repositoryFor(type).list
                    .subscribe { soundMarks ->
                        postSoundMarks(soundMarks)
                        // Only the first emission sets the selection, so later emissions keep the
                        // position the user chose.
                        if(mutableSelectedIndex.value == null) {
                            val index = soundMarks.indexOfFirst { it.id == id }
                            // Example: an id at position 3 selects 3; an id not in the list gives
                            // -1, which falls back to 0.
                            mutableSelectedIndex.value = if (index != -1) index else 0
                        }
                    }
            )
        }
    }

    fun toggleLike(tormeLin: TormeLin) {
        // The UI updates at once with the already-toggled item; the request follows and a failure
        // puts the previous item back.
        val previous = mutableSoundMarks.value?.firstOrNull { it.id == tormeLin.id }
        // This must run after previous is taken; in the other order the rollback would restore the
        // toggled item.
        updateTormeLinInList(tormeLin)
        addDisposable(
            if (tormeLin.like.isLiked) {
                likeApiClient.like(ContentType.TormeLin, tormeLin.id)
            } else {
                likeApiClient.unlike(ContentType.TormeLin, tormeLin.id)
            }.subscribe({ }, { previous?.also { updateTormeLinInList(it) } })
        )
    }

}
