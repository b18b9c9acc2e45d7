package app.scope

import rc.a_2

/**
 * Keyed by string; a second put with the same key replaces the first.
 */
class InstanceRegistry(private val _koin: a_2) {
    private val instances = hashMapOf<String, Any>()
}
