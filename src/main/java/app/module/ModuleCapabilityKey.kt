/*
 * Typed capability key; T only types getCapability results, and toString gives the name.
 */
package app.module

class ModuleCapabilityKey<T>(private val name: String) {
    override fun toString() = name
}
