/*
 * Declares what a profile screen can ask of its model: refresh and sync actions, user and follower
 * updates, config lookups returned as LiveData, a paged podcast list and a nullable follow-result
 * stream.
 */
package app.profile

import androidx.lifecycle.LiveData
import app.bindingadapters.Event
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.dto.config.UserLevelBadge
import com.privolor.waveradio.dto.media.PodcastDto
import io.reactivex.subjects.PublishSubject

interface ProfileContract {
    fun refresh()
    fun updateUser(dto: UserDto)
    fun getFollowState(): LiveData<Event<Boolean>>
    fun deletePlay(podcastDto: PodcastDto)
    fun getStyleLabel(labelId:String):LiveData<StreamerStyleLabelConfig>
    fun getBadgeByLevel(level: Int):LiveData<UserLevelBadge>
    fun syncPodcasts()
    fun updateUserInfo(userDto: UserDto)
    fun updateFollower(dto: UserDto)
    val gender: Int
    /**
     * The Boolean is whether another page exists; ProfileViewModel fills it from the pager's
     * hasNext.
     */
    val podcastPage:LiveData<Pair<List<PodcastDto>,Boolean>>
    val error:LiveData<Throwable>
    /**
     * Nullable, so implementations may offer no stream; ProfileViewModel always returns null.
     */
    val followResult: PublishSubject<Pair<String, UserDto.FollowState>>?
}
