/*
 * Acts as a zero-argument Koin parameters factory, the shape the KoinResolve classes take as their
 * parameters argument.
 */
package app.live

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class DefaultPlaceholder : Function0<ParametersHolder> {
    override operator fun invoke(): ParametersHolder {
        // Builds parameters through parametersOf with argument 2.
        return parametersOf(2);
    }
}
