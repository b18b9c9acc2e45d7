/*
 * Context identified only by its class descriptor. Its type is the descriptor's default type, read
 * on each access, and equality and hashing use only the descriptor, so the outer link never
 * changes equality.
 */
package context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

open class ClassDescriptorType(
    final override val classDescriptor: ClassDescriptor,
    outer: ClassDescriptorType?
) : Context2, ClassDescriptorHolder {

    /**
     * A null outer makes the instance its own outer.
     */
    private val outer = outer ?: this

    private val originalDescriptor = classDescriptor

    override val type: SimpleType
        get() = classDescriptor.defaultType


    override fun equals(other: Any?) =
        classDescriptor == (other as? ClassDescriptorType)?.classDescriptor

    override fun hashCode() =
        classDescriptor.hashCode()

    override fun toString() = "Class{${type}}"

}
