/*
 * Registers Koin singletons for the maintain API: one client built over the Retrofit named
 * maintainRetrofit, which then produces the source and, from that source, the repository.
 */
package app.di

import com.privolor.waveradio.api.maintain.MaintainApiSource
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val maintainModule = module {

    single {
        val retrofit: Retrofit = get(named("maintainRetrofit"))
        MaintainApiClient(retrofit)
    }

    single {
        get<MaintainApiClient>().createSource()
    }

    single {
        val client = get<MaintainApiClient>()
        val source = get<MaintainApiSource>()
        client.createRepository(source)
    }
}
