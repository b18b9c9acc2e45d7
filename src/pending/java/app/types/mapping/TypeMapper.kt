/*
 * Contract for mapping class descriptors and Kotlin types to a result type T, resolving names,
 * writing generic types and finding supertypes.
 */
package app.types.mapping

import app.inline.KotlinType
import app.module.ClassDescriptor

interface TypeMapper<out T : Any?> {
    fun mapType(mappedDescriptor: ClassDescriptor): T

    fun getInternalName(classDescriptor: ClassDescriptor): String?

    fun getClassName(classDescriptor: ClassDescriptor): String?

    fun writeGenericType(type: KotlinType, mappedDescriptor: ClassDescriptor)

    fun mapSupertype(type: KotlinType): KotlinType?

    fun commonSupertype(types: Collection<KotlinType>): KotlinType
}
