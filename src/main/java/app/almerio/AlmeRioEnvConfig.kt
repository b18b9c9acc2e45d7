/*
 * Subclasses LineEnvConfig unchanged, for use only within its own library.
 */
package app.almerio

import androidx.annotation.RestrictTo
import com.linecorp.linesdk.api.LineEnvConfig

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AlmeRioEnvConfig : LineEnvConfig()
