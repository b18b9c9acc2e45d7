package app.live

import zc.ParametersHolder
import zc.b_2

internal class DefaultPlaceholder : Function0<ParametersHolder> {
    override operator fun invoke(): ParametersHolder {
        // Builds parameters through b_2.b with argument 2.
        return b_2.b(2);
    }
}
