/*
 * Looks up a DomainExceptionParser in the Koin scope of the given component, applying the
 * qualifier and parameters, on every call.
 */
package admin.ui

import android.content.ComponentCallbacks
import com.privolor.waveradio.api.error.DomainExceptionParser
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DomainExceptionParserProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?,
) : () -> DomainExceptionParser {
    override fun invoke(): DomainExceptionParser {
        // Whether calls share one parser depends on the Koin definition.
        return callbacks.getKoinScope().get(DomainExceptionParser::class, qualifier, function)
    }
}
