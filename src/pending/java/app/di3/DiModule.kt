/*
 * Collects the definitions for one dependency-injection module: factories keyed by a mapping
 * string, a set of singleton factories, included modules and the qualifiers of declared scopes.
 * Module identity comes only from an id generated at construction, so two modules with the same
 * contents are still unequal. addFactory derives the key from the bean definition and stores the
 * factory through putFactory. declareScope runs a scope builder bound to this module and then
 * records the scope's qualifier.
 */
package app.di3

import app.definition.MappingKeys
import app.id.IdGenerator
import app.instance.InstanceFactory
import app.instance.SingleInstanceFactory
import org.koin.core.qualifier.Qualifier
import app.scope.ScopeDefinition

class DiModule(val createdAtStart: Boolean = false) {

    val includedModules = mutableListOf<DiModule>()
    val factories = hashMapOf<String, InstanceFactory<*>>()
    val singleFactories = hashSetOf<SingleInstanceFactory<*>>()

    private val moduleId = IdGenerator.generateId()

    // Qualifiers of scopes
    val qualifiers = hashSetOf<Qualifier>()

    /**
     * Save factory mapping
     */
    fun addFactory(instanceFactory: InstanceFactory<*>) {
        // The key combines primary type, qualifier and scope qualifier, so the same type under a
        // different qualifier or scope gets its own entry.
        val beanDefinition = instanceFactory.beanDefinition
        val key = MappingKeys.mappingKey(
            beanDefinition.primaryType,
            beanDefinition.qualifier,
            beanDefinition.scopeQualifier
        )
        putFactory(key, instanceFactory)
    }

    /**
     * Add a singleton definition to this module
     * @param instanceFactory Singleton instance factory
     */
    fun addSingleFactory(instanceFactory: SingleInstanceFactory<*>) {
        // This only adds the factory to the set; no mapping key is registered, and adding the same
        // factory twice leaves a single entry.
        singleFactories.add(instanceFactory)
    }

    /**
     * Save factory under the given mapping key
     */
    fun putFactory(mapping: String, factory: InstanceFactory<*>) {
        // A second factory under an existing key silently replaces the first.
        factories[mapping] = factory
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check compares exact classes, so an instance of a subclass never equals a DiModule.
        if (other == null || DiModule::class.java != other.javaClass) return false
        val module = other as DiModule
        if (moduleId != module.moduleId) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash uses only moduleId, matching equals.
        return moduleId.hashCode()
    }

    fun declareScope(qualifier: Qualifier, scopeSet: ScopeDefinition.() -> Unit) {
        // The builder runs against a ScopeDefinition tied to this module; if it throws, the
        // qualifier below is never recorded.
        ScopeDefinition(qualifier, this).apply(scopeSet)
        qualifiers.add(qualifier)
    }
}
