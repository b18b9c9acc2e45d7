/*
 * Context for a class scope: ContextBase holds the receiver type and parent, ScopedContext exposes
 * the member scope name, and toString shows the type and descriptor.
 */
package context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    override val memberScope: Name?,
    parentCxt: Context2?,
) : ContextBase(receiverType, parentCxt),
                                  ScopedContext {

    override fun toString() = "${type}: Ctx { $classDescriptor }"

}
