package app.module

import app.names.ClassName
import app.names.Name
import app.scope.MemberScope

/**
 * Extra per-module services are fetched with getCapability by key.
 */
interface ModuleDescriptor : DeclarationDescriptor {
    /**
     * Retrieves package view descriptor by fully qualified name.
     */
    fun getPackageView(fqName: ClassName): PackageViewDescriptor
    val memberScope: MemberScope

    /**
     * Requests sub-packages of the given package.
     *
     * @param fqName fully qualified name of the parent package.
     * @param nameFilter predicate selecting the names to include
     */
    fun getSubPackages(fqName: ClassName, nameFilter: (Name) -> Boolean): Collection<ClassName>

    fun canSeeInternalsOf(other: ModuleDescriptor): Boolean

    fun getAllDependencyModules(): List<ModuleDescriptor>

    /**
     * Dispatches to the visitor's module-specific method.
     */
    override fun <R, D> accept(visitor: DeclarationDescriptorVisitor<R, D>, data: D): R {
        return visitor.visitModuleDeclaration(this, data)
    }

    /**
     * Always null for modules.
     */
    override val original: DeclarationDescriptor?
        get() = null

    /**
     * Returns the capability registered under [capabilityKey], or null if there is none.
     */
    fun <T> getCapability(capabilityKey: ModuleCapabilityKey<T>): T?
}
