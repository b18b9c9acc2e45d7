/*
 * Recursively unwraps inline class types and type parameters down to a non-inline type. One
 * visited-constructor set is passed down the single chain of calls, so meeting any constructor
 * twice returns null. Type parameters are replaced by their representative upper bound and inline
 * classes by their substituted underlying type. Each step then reapplies the nullability of the
 * type it started from.
 */
package app.inline

import app.types.KotlinType
import app.types.SimpleType
import app.types.TypeConstructorMarker

/**
 * 展开内联类类型（或以其上界展开类型参数），直到得到一个非内联类型
 * 若给定类型既不是内联类也不是类型参数，则原样返回；遇到循环引用或无法展开时返回 null
 */
fun TypeSystemContext.findUnderlyingType(inlineClassType: KotlinType): KotlinType? =
    expandUnderlyingType(this, inlineClassType, hashSetOf())

private fun expandUnderlyingType(
    context: TypeSystemContext,
    inlineClassType: KotlinType,
    visitedConstructors: HashSet<TypeConstructorMarker>
): KotlinType? {
    val constructor = context.typeConstructor(inlineClassType)
    if (!visitedConstructors.add(constructor)) return null // 循环引用

    context.getTypeParameterClassifier(constructor)?.let { typeParameter ->
        val representativeUpperBound = context.getRepresentativeUpperBound(typeParameter)
        val expandedUpperBound = expandUnderlyingType(context, representativeUpperBound, visitedConstructors)
            ?: return null

        val isUpperBoundNullable = context.isInlineClass(
            context.typeConstructor(representativeUpperBound)
        ) || (representativeUpperBound is SimpleType && context.isNullableSimpleType(representativeUpperBound))

        // 根据原类型的可空性决定展开结果是否可空
        return when {
            // A nullable type parameter whose inline or nullable bound expands to a nullable
            // simple type yields the unexpanded bound made nullable, not the expanded type.
            expandedUpperBound is SimpleType &&
                    context.isNullableSimpleType(expandedUpperBound) &&
                    context.isNullableType(inlineClassType) &&
                    isUpperBoundNullable ->
                context.makeNullable(representativeUpperBound)

            !context.isNullableType(expandedUpperBound) && context.isNullableInlineType(inlineClassType) ->
                context.makeNullable(expandedUpperBound)

            else -> expandedUpperBound
        }
    }

    if (!context.isInlineClass(constructor)) return inlineClassType

    val underlyingType = context.getSubstitutedUnderlyingType(inlineClassType)
        ?: return null

    val expandedUnderLyingType = expandUnderlyingType(context, underlyingType, visitedConstructors)
        ?: return null

    if (!context.isNullableType(inlineClassType)) return expandedUnderLyingType

    // A nullable wrapper over an already nullable underlying type is kept: for an inline class
    // over String?, the nullable inline type itself is returned.
    if (
        context.isNullableType(expandedUnderLyingType) ||
        expandedUnderLyingType is SimpleType && context.isNullableSimpleType(expandedUnderLyingType)
    ) return inlineClassType

    // For a nullable inline class over Int, the non-null expansion Int is turned into Int? here.
    return context.makeNullable(expandedUnderLyingType)
}
