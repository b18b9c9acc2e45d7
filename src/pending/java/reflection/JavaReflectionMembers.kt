/*
 * Maps Kotlin reflection objects to their JVM counterparts through kotlin-reflect internals. The
 * member lookups return null when the object is not an internal implementation or its underlying
 * member is of another kind. The accessor lookups delegate to the getter or setter function's
 * javaMethod.
 */
package reflection

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.javaType as stdlibJavaType
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl

val KProperty<*>.javaField: Field?
    get() = asKPropertyImpl()?.javaField


/**
 * Returns null when the caller's member is not a constructor, for example a plain method.
 */
@Suppress("UNCHECKED_CAST")
val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() = asKCallableImpl()?.caller?.member as? Constructor<T>

val KMutableProperty<*>.javaSetter: Method?
    get() = setter.javaMethod

val KProperty<*>.javaGetter: Method?
    get() = getter.javaMethod

val KFunction<*>.javaMethod: Method?
    get() = asKCallableImpl()?.caller?.member as? Method

// Falls back to the standard library's computation when the reflected type has no Java type yet
@OptIn(ExperimentalStdlibApi::class)
val KType.javaType: Type
    get() = (this as? KTypeImpl)?.javaType ?: stdlibJavaType
