package descriptors

import Ba.c_2
import Qa.n_2
import da.F_2
import da.P_2
import descriptors.r_2
import descriptors.x_2

interface PackageViewDescriptorFactory {
    fun createPackageViewDescriptor(
        module: x_2,
        fqName: c_2,
        storageManager: n_2
    ): P_2

    /**
     * Key under which a factory is looked up; DefaultPackageViewDescriptorFactory is the standard
     * implementation.
     */
    companion object FactoryKey {
        val key = F_2<PackageViewDescriptorFactory>("PackageViewDescriptorFactory")
    }

    object DefaultPackageViewDescriptorFactory : PackageViewDescriptorFactory {
        /**
         * Builds an r_2 for each call without caching.
         */
        override fun createPackageViewDescriptor(
            module: x_2,
            fqName: c_2,
            storageManager: n_2
        ): P_2 = r_2(module, fqName, storageManager)
    }
}
