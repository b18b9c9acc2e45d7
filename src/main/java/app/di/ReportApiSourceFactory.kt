/*
 * Koin definition that gets a ReportApiSource from the ApiServiceFactory resolved in the scope.
 * The ParametersHolder passed in is never read.
 */
package app.di

import com.privolor.waveradio.api.report.ReportApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportApiSourceFactory : Function2<Scope, ParametersHolder, ReportApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportApiSource {
        return scope.get<ApiServiceFactory>().createReportApiSource()
    }
}
