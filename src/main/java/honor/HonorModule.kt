package honor

import app.honor.HonorRepository
import com.privolor.waveradio.feature.honor.data.api.HonorApiClient
import com.privolor.waveradio.feature.honor.data.api.HonorApiSource
import honor.roll.ui.HonorRollViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The honor roll: its API, a repository per screen (it keeps that user's pages) and the view model. */
val honorModule = module {
    factory { get<Retrofit>(named("retrofit")).create(HonorApiSource::class.java) }
    factory { HonorApiClient(get()) }
    factory<HonorRepository> { HonorRepositoryImpl(get()) }
    viewModel { (userId: String) -> HonorRollViewModel(userId, get()) }
}
