/*
 * Marks contexts that expose the class descriptor they were built from.
 */
package context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorHolder: Context2 {
    val classDescriptor: ClassDescriptor
}
