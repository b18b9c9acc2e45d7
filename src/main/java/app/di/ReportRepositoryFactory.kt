/*
 * Koin definition for ReportRepository. The untyped scope.get() infers its type from the parameter
 * of createReportRepository, and that type must be registered.
 */
package app.di

import com.privolor.waveradio.api.report.ReportRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportRepositoryFactory : Function2<Scope, ParametersHolder, ReportRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportRepository {
        return scope.get<ApiServiceFactory>().createReportRepository(scope.get())
    }
}
