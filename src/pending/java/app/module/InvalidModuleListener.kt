/*
 * Callback that requireValidModule calls with the module it is checking.
 */
package app.module

interface InvalidModuleListener {
    fun onInvalidModule(moduleDescriptor: ModuleDescriptor)
}
