/*
 * A TypeMapper that maps nothing: every lookup returns null, writing a generic type does nothing,
 * and asking for a common supertype always throws.
 */
package app.types.mapping

import app.inline.KotlinType
import app.module.ClassDescriptor

object NoOpTypeMapper : TypeMapper<MappedType?> {
    override fun mapType(classDescriptor: ClassDescriptor): MappedType? = null

    override fun getInternalName(classDescriptor: ClassDescriptor): String? = null

    override fun getClassName(classDescriptor: ClassDescriptor): String? = null

    override fun writeGenericType(kotlinType: KotlinType, descriptor: ClassDescriptor) = Unit

    override fun mapSupertype(kotlinType: KotlinType): KotlinType? = null

    /**
     * Callers must never reach this; it throws AssertionError listing the given types joined by
     * commas.
     */
    override fun commonSupertype(types: Collection<KotlinType>): KotlinType = throw AssertionError(
        "There should be no intersection type in existing descriptors," +
                " but found: ${types.joinToString(", ")}"
    )
}
