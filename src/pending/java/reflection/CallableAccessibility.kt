package reflection

import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.asKCallableImpl

/**
 * Returns `true` if this property or function is accessible via reflection.
 */
@Suppress("DEPRECATION")
fun KCallable<*>.isAccessible(): Boolean =
    when (this) {
        is KMutableProperty<*> -> {
            (javaField?.isAccessible ?: true) &&
                    (javaGetter?.isAccessible ?: true) &&
                    (javaSetter?.isAccessible ?: true)
        }
        is KProperty<*> -> {
            (javaField?.isAccessible ?: true) &&
                    (javaGetter?.isAccessible ?: true)
        }
        is KProperty.Getter<*> -> {
            (property.javaField?.isAccessible ?: true) &&
                    (javaMethod?.isAccessible ?: true)
        }
        is KMutableProperty.Setter<*> -> {
            (property.javaField?.isAccessible ?: true) &&
                    (javaMethod?.isAccessible ?: true)
        }
        is KFunction<*> -> {
            (javaMethod?.isAccessible ?: true) &&
                    ((asKCallableImpl()?.defaultCaller?.member as? AccessibleObject)?.isAccessible ?: true) &&
                    (javaConstructor?.isAccessible ?: true)
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
    }
