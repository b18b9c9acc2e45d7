/*
 * Context for any declaration descriptor, built like ClassContext on ContextBase with a receiver
 * type, parent and nullable member scope name, but its toString omits the type.
 */
package context

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: KotlinType,
    override val memberScope: Name?,
    parentCxt: Context2?,
) : ContextBase(receiverType, parentCxt),
                                  ScopedContext {

    override fun toString() = "Cxt { $declarationDescriptor }"

}
