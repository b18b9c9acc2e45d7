/*
 * Computes the JVM erasure of a Kotlin type or classifier.
 */
package reflection

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

/**
 * A type parameter erases to its first bound that is a class other than an interface or annotation
 * class. Failing that, it uses its first bound, and failing that, Any. Bounds recurse, so with T :
 * U and U : Number, T erases to Number.
 */
fun KClassifier.jvmErasure(): KClass<*> = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> (upperBounds
        .firstOrNull {
            val classDescriptor = (it as? KTypeImpl)?.type?.constructor?.declarationDescriptor
            classDescriptor is ClassDescriptor && classDescriptor.kind != ClassKind.INTERFACE && classDescriptor.kind != ClassKind.ANNOTATION_CLASS
        }
        ?: upperBounds.firstOrNull())
        ?.jvmErasure()
        ?: Any::class
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}

/**
 * Throws when the type has no classifier.
 */
fun KType.jvmErasure(): KClass<*> =
    classifier?.jvmErasure() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
