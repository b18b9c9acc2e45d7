/*
 * Marks contexts that expose the receiver type of their scope.
 */
package context

import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ReceiverTypeHolder: Context2 {
    val receiverType: KotlinType
}
