/*
 * Wraps a Koin container together with a private, string-keyed map of instances.
 */
package app.scope

import org.koin.core.Koin

class InstanceRegistry(private val _koin: Koin) {
    private val instances = hashMapOf<String, Any>()
}
