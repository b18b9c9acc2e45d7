/*
 * Extension functions attach the room-admin API calls to UserRepository, taking UserApiSource from
 * the global Koin context each time. A missing page cursor is sent as an empty string. The
 * property aliases give the admin code its own names for ListPageBinding views and
 * PagedDataSource.Data's data.
 */
package app.admin

import app.bindingadapters.PagedDataSource
import app.ui.binding.ListPageBinding
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.rxjava3.core.Single
import org.koin.core.context.GlobalContext

/**
 * A getter, so every call looks the source up again, and Koin must already be started.
 */
private val userApi get() = GlobalContext.get().get<UserApiSource>()

/** A page of the streamer's room admins. */
fun UserRepository.getLiveRoomAdmins(page: Page<UserDto>): Single<Page<UserDto>> = Single.create { emitter ->
    val subscription = userApi.getLiveRoomAdmins(page.cursor.orEmpty()).subscribe(emitter::onSuccess, emitter::onError)
    // Disposing the Single disposes the inner API subscription.
    emitter.setCancellable(subscription::dispose)
}

/**
 * The completion becomes a Single that emits Unit, and errors pass through.
 */
fun UserRepository.removeFromAdminList(userId: String) = userApi.removeFromAdminList(userId).toSingleDefault(Unit)

fun UserRepository.addToAdminList(userId: String) = userApi.addToAdminList(app.api.model.AdminBody(userId)).toSingleDefault(Unit)

val <T> PagedDataSource.Data<T>.list get() = data

// The admin sheet's views, as the admin list names them
val ListPageBinding.adminRecyclerView get() = recyclerView
val ListPageBinding.emptyContainer get() = actionLayout
val ListPageBinding.thirdText get() = mainTitle
