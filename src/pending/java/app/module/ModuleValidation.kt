/*
 * Checks a module: a registered InvalidModuleListener capability receives the module, and with
 * none registered InvalidModuleException is thrown.
 */
package app.module

import kotlin.reflect.jvm.internal.impl.descriptors.InvalidModuleException

private val invalidModuleKey = ModuleCapabilityKey<InvalidModuleListener>("InvalidModuleNotifier")

fun ModuleDescriptor.requireValidModule() {
    getCapability(invalidModuleKey)?.onInvalidModule(this)
        ?: throw InvalidModuleException("Accessing invalid module descriptor $this")
}
