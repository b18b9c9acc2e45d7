/*
 * Registers the forum, like and comment, and sound-mark types with Koin. Repositories are mostly
 * single, one instance for the container; the plain factory entries are rebuilt on every lookup;
 * viewModel entries with a destructured lambda need their parameters passed by the caller, in
 * order.
 */
package app.di

import app.comment.CommentViewModel
import app.comment.MyTormeLinViewModel
import app.comment.TormeLinCache
import app.comment.UserTormeLinViewModel
import app.forum.ForumContentViewModel
import app.forum.ui.ForumPostViewModel
import app.forum2.ForumCategoryViewModel
import app.forum2.NotificationViewModel
import app.like.LikeRepository
import app.tormelin.CommentPagingRepository
import app.tormelin.MyTormeLinRepository
import app.tormelin.TormeLinCacheRepo
import app.tormelin.TormeLinCacheRepoV2
import app.tormelin.TormeLinRepositorySelector
import app.tormelin.share.DownloadManager2
import app.tormelin.user.TormeLinPublishViewModel
import app.tormelin.users.UserSoundMarksViewModel
import com.privolor.waveradio.dto.forum.ForumCategory
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.maintab.forum.notification.ui.main.ForumNotificationViewModel
import com.privolor.waveradio.maintab.tormelin.ui.single.TormeLinListViewModel
import forum.ForumRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import tormelin.comment.ui.TormeLinCommentViewModel
import tormelin.creation.CreateTormeLinViewModel

/** The forum, comments and likes, and sound marks: their repositories and view models. */
val postsModule = module {
    // The forum
    single { ForumRepository(get()) }
    // Parameters are matched by position, a ForumCategory and then a Boolean, so a wrong order or
    // type fails at resolution.
    viewModel { (category: ForumCategory, fetchMe: Boolean) -> ForumCategoryViewModel(category, get(), get(), fetchMe) }
    viewModel { NotificationViewModel(get(), get()) }
    viewModel { (post: ForumPost) -> ForumPostViewModel(post, get(), get(), get(), get(), get()) }
    viewModel { ForumContentViewModel(get(), get()) }
    // As a factory rather than a viewModel, each lookup builds a new instance outside any
    // ViewModelStore, and it is handed the resolving Scope itself.
    factory { ForumNotificationViewModel(this) }

    // Likes and comments
    single { LikeRepository(get()) }
    factory { CommentPagingRepository(get()) }
    factory { CommentViewModel(get()) }
    // The caller must pass the sound mark's id as a String parameter.
    viewModel { (tormeLinId: String) -> TormeLinCommentViewModel(tormeLinId, get(), get()) }

    // Sound marks: one cached list for each kind of list, so a sound mark opened from a list pages through that list
    single { TormeLinCacheRepo(get()) }
    single { TormeLinCacheRepoV2(get()) }
    single { MyTormeLinRepository(get()) }
    // androidContext() is the context given to Koin at startup, and it fails if none was set.
    single { TormeLinCache(androidContext()) }
    factory { TormeLinRepositorySelector(get(), get(), get()) }
    // Two classes named TormeLinViewModel exist in different packages, hence the qualified names;
    // this one is a plain factory, while the detail one below is a viewModel.
    factory { app.comment.TormeLinViewModel(get()) }
    factory { UserTormeLinViewModel(get()) }
    factory { MyTormeLinViewModel(get()) }
    viewModel { app.tormelin.detail.TormeLinViewModel(get(), get(), get()) }
    viewModel { DownloadManager2(get()) }
    viewModel { UserSoundMarksViewModel(get()) }
    viewModel { TormeLinListViewModel(get(), get(), get(), get()) }
    viewModel { TormeLinPublishViewModel(get()) }
    viewModel { CreateTormeLinViewModel(get(), get(), get(), get()) }
}
