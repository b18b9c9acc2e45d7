/*
 * Converts a Kotlin type into a factory-built form, trying primitives, then primitive arrays, then
 * known classes mapped to Java. It returns null when none applies or the type is not a class type.
 */
package app.types.mapping

import app.inline.TypeSystemCommonBackendContext
import app.jvm.JvmInternalNames
import app.jvm.JvmPrimitiveType
import app.model.KotlinTypeMarker
import app.platform.JavaToKotlinMapper
import app.typecheck.needsBoxedType

fun <T : Any> TypeFactory<T>.boxTypeIfNeeded(
    possiblyPrimitiveType: T,
    needBoxedType: Boolean
): T = if (needBoxedType) box(possiblyPrimitiveType) else possiblyPrimitiveType

fun <T : Any> TypeSystemCommonBackendContext.mapType(
    type: KotlinTypeMarker,
    typeFactory: TypeFactory<T>,
    mode: TypeMappingMode
): T? {
    val constructor = type.typeConstructor()
    if (!constructor.isClassTypeConstructor()) {
        return null
    }

    // A primitive is boxed when the type is an inline class type or needsBoxedType is true;
    // otherwise the bare primitive is returned.
    constructor.getPrimitiveClassKey()?.let { primitive ->
        return typeFactory.boxTypeIfNeeded(
            typeFactory.createPrimitiveType(primitive),
            type.isInlineClassType() || needsBoxedType(type)
        )
    }

    // An array key becomes a JVM descriptor: '[' followed by that primitive's descriptor.
    constructor.getArrayClassKey()?.let { primitive ->
        return typeFactory.createFromDescriptor(
            "[${JvmPrimitiveType.get(primitive).desc}"
        )
    }

    if (constructor.isKnownClass()) {
        val id = constructor.getClassFqName()?.let { JavaToKotlinMapper.mapKotlinToJava(it) }
        if (id != null) {
            // Outside definitely-not-null mode, an id found among the mapper's pairs gives null
            // instead of an object type.
            if (!mode.isDefinitelyNotNullMode && JavaToKotlinMapper.mappedPairs().any { it.classId == id }) {
                return null
            }
            val internalName = JvmInternalNames.byClassId(id).internalName
            return typeFactory.createObjectType(internalName)
        }
    }

    return null
}
