/*
 * Adds the data-layer bindings to a Koin module: repositories, comment paging and download
 * helpers, and several view models. Each definition builds its object with get(), so constructor
 * arguments are resolved by type from the Koin scope when the object is created, not when the
 * module loads. Singles give one shared instance, while factories give a new object on every
 * request.
 */
package app.di

import com.privolor.waveradio.maintab.tormelin.ui.single.TormeLinListViewModel
import app.comment.CommentViewModel
import app.comment.MyTormeLinViewModel
import app.comment.UserTormeLinViewModel
import tormelin.creation.CreateTormeLinViewModel
import app.tormelin.share.DownloadManager2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.tormelin.user.TormeLinPublishViewModel
import app.tormelin.CommentPagingRepository
import app.tormelin.MyTormeLinRepository
import app.tormelin.TormeLinCacheRepo
import app.tormelin.TormeLinCacheRepoV2
import app.tormelin.TormeLinRepositorySelector
import tormelin.comment.ui.TormeLinCommentViewModel
import app.tormelin.users.UserSoundMarksViewModel

/**
 * As a (Module) -> Unit, the object can be passed wherever a module-configuring function is
 * expected, and calling it adds the definitions below to that module.
 */
object DataModule : (Module) -> Unit {

    /**
     * Typed as Scope.(ParametersHolder) -> T to match Koin's definition signature; the parameters
     * are ignored and get() looks up the one constructor argument by type.
     */
    private val TormelinRepositoryDefinition: Scope.(ParametersHolder) -> TormeLinCacheRepo = {
        TormeLinCacheRepo(get())
    }
    private val TormelinApiDefinition: Scope.(ParametersHolder) -> MyTormeLinRepository = {
        MyTormeLinRepository(get())
    }

    private val CommentRepositoryDefinition: Scope.(ParametersHolder) -> CommentPagingRepository = {
        CommentPagingRepository(get())
    }

    private val TormelinShareDefinition: Scope.(ParametersHolder) -> DownloadManager2 = {
        DownloadManager2(get())
    }

    private val TormelinUserDefinition: Scope.(ParametersHolder) -> TormeLinPublishViewModel = {
        TormeLinPublishViewModel(get())
    }

    override operator fun invoke(module: Module) {
        with(module) {
            // single builds the instance on first request and then hands that same object to every
            // consumer.
            single(definition = TormelinRepositoryDefinition)
            single(definition = TormelinApiDefinition)
            // factory builds a fresh object on each get(), so comment paging state is not shared
            // between consumers.
            factory(definition = CommentRepositoryDefinition)
            factory(definition = TormelinCommentDefinition)
            factory { MyTormeLinViewModel(mySoundMarksRepository = get()) }
            factory { CommentViewModel(repo = get()) }
            // A singleton like the ones above; its tormeLinRepo is resolved by type at first use.
            single {
                TormeLinCacheRepoV2(
                    tormeLinApiClient = get()
                )
            }
            factory {
                UserTormeLinViewModel(userTormeLinRepository = get())
            }
            // Unlike the other view models here, this one is registered with viewModel, so it is
            // tied to the owner's ViewModel lifecycle while the UserTormeLinViewModel it receives
            // is a new factory instance.
            viewModel { UserSoundMarksViewModel(pagingUseCase = get()) }
            factory(definition = TormelinListDefinition)
            factory(definition = TormelinDetailDefinition)
            factory(definition = TormelinShareDefinition)
            factory(definition = TormelinVoiceIntroDefinition)

            factory(definition = TormelinSingleDefinition)
            factory(definition = TormelinSearchDefinition)
            // Registered with factory rather than viewModel, so no ViewModelStore keeps this view
            // model and each request builds a new one.
            factory(definition = TormelinUserDefinition)
        }
    }
}
