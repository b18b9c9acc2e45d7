/*
 * Declares a scope interface extending l_2 that adds a memberScope property.
 */
package descriptors

import da.d_2
import da.l_2

interface PackageScope : l_2 {
    val memberScope: d_2
}
