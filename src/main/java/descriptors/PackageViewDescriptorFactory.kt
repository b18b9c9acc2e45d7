/*
 * Defines a pluggable factory for package view descriptors, registered under a ModuleCapability
 * key so a module can carry its own implementation. The default implementation creates a new lazy
 * descriptor from the module, name and storage manager on each call.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazyPackageViewDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

interface PackageViewDescriptorFactory {
    fun createPackageViewDescriptor(
        module: ModuleDescriptorImpl,
        fqName: FqName,
        storageManager: StorageManager
    ): PackageViewDescriptor

    companion object FactoryKey {
        /**
         * The capability is identified by this name string and typed to the factory interface.
         */
        val key = ModuleCapability<PackageViewDescriptorFactory>("PackageViewDescriptorFactory")
    }

    object DefaultPackageViewDescriptorFactory : PackageViewDescriptorFactory {
        /**
         * Builds a LazyPackageViewDescriptorImpl for each call without caching.
         */
        override fun createPackageViewDescriptor(
            module: ModuleDescriptorImpl,
            fqName: FqName,
            storageManager: StorageManager
        ): PackageViewDescriptor = LazyPackageViewDescriptorImpl(module, fqName, storageManager)
    }
}
