/*
 * Bundles the flags that steer type mapping and the modes to use for nested type arguments.
 * getArgumentMode picks a child mode by variance, and toGenericArgumentMode copies the current
 * mode for use on arguments. The companion supplies preset modes, several of which point their
 * arguments at DEFAULT or DEFAULT_UAST.
 */
package app.types.mapping

import app.inline.Variance

class TypeMappingMode(
    val definitelyNotNull: Boolean = true,
    val isSkipDeclarationSite: Boolean = true,
    isNotNullTypeParameter: Boolean = false,
    isForceFlexible: Boolean = false,
    val isConvertInlineTypeAlias: Boolean = false,
    private val genericArgumentMode: TypeMappingMode? = null,
    val isDefinitelyNotNullMode: Boolean = true,
    // The variance-specific modes fall back to the generic argument mode
    private val inVarianceMode: TypeMappingMode? = genericArgumentMode,
    private val invariantMode: TypeMappingMode? = genericArgumentMode,
    val isConvertTypeAlias: Boolean = false
) {
    /**
     * Stored from the constructor parameter. When it is true, getArgumentMode returns this mode
     * unchanged for upper bounds.
     */
    val isNotNullTypeParameter: Boolean = isNotNullTypeParameter

    val isForceFlexible: Boolean = isForceFlexible

    /**
     * Copies every setting except two: isSkipDeclarationSite is forced true and isConvertTypeAlias
     * is forced false. The child modes are kept.
     */
    fun toGenericArgumentMode(): TypeMappingMode {
        return TypeMappingMode(
            definitelyNotNull = definitelyNotNull,
            isSkipDeclarationSite = true,
            isNotNullTypeParameter = isNotNullTypeParameter,
            isForceFlexible = isForceFlexible,
            isConvertInlineTypeAlias = isConvertInlineTypeAlias,
            genericArgumentMode = genericArgumentMode,
            isDefinitelyNotNullMode = isDefinitelyNotNullMode,
            inVarianceMode = inVarianceMode,
            invariantMode = invariantMode,
            isConvertTypeAlias = false
        )
    }

    /**
     * Picks the mode for a type argument by its variance, falling back to `this`.
     */
    fun getArgumentMode(effectiveVariance: Variance, isUpperBound: Boolean): TypeMappingMode {
        // An upper bound under a not-null type parameter mode keeps this mode, whatever its
        // variance.
        if (isUpperBound && isNotNullTypeParameter) {
            return this
        }
        // Variance picks the child mode. For example, SUPERTYPE with INVARIANT yields
        // DEFAULT_UAST, while DEFAULT, which has no child modes, returns itself.
        return when (effectiveVariance) {
            Variance.IN_VARIANCE -> inVarianceMode ?: this
            Variance.INVARIANT -> invariantMode ?: this
            else -> genericArgumentMode ?: this
        }
    }

    companion object {
        @JvmField
        val DEFAULT = TypeMappingMode(definitelyNotNull = true)

        @JvmField
        val DEFAULT_UAST = TypeMappingMode(definitelyNotNull = true, isConvertTypeAlias = true)

        @JvmField
        val GENERIC_ARGUMENT = TypeMappingMode(definitelyNotNull = true, isSkipDeclarationSite = true)

        @JvmField
        val GENERIC_ARGUMENT_UAST = TypeMappingMode(
            definitelyNotNull = false,
            isSkipDeclarationSite = false,
            genericArgumentMode = DEFAULT,
            inVarianceMode = DEFAULT,
            invariantMode = DEFAULT,
            isConvertTypeAlias = false
        )

        @JvmField
        val SUPERTYPE = TypeMappingMode(
            definitelyNotNull = false,
            genericArgumentMode = DEFAULT_UAST,
            isConvertTypeAlias = true,
            isSkipDeclarationSite = false,
            inVarianceMode = DEFAULT_UAST,
            invariantMode = DEFAULT_UAST
        )

        @JvmField
        val SUPERTYPE_UAST = TypeMappingMode(
            definitelyNotNull = false,
            isSkipDeclarationSite = true,
            genericArgumentMode = DEFAULT,
            inVarianceMode = DEFAULT,
            invariantMode = DEFAULT,
            isConvertTypeAlias = false
        )

        /**
         * Only forces flexibility; its arguments map with DEFAULT.
         */
        @JvmField
        val NO_BOUND = TypeMappingMode(isForceFlexible = true, genericArgumentMode = DEFAULT)

        /**
         * Sets isDefinitelyNotNullMode to false, so mapType returns null for known classes whose
         * ids appear in the mapper's pairs.
         */
        @JvmField
        val DEFINITELY_NOT_NULL = TypeMappingMode(
            definitelyNotNull = true,
            isForceFlexible = true,
            isDefinitelyNotNullMode = false,
            genericArgumentMode = DEFAULT
        )

        @JvmField
        val FLEXIBLE = TypeMappingMode(
            definitelyNotNull = false,
            isSkipDeclarationSite = false,
            isNotNullTypeParameter = true,
            genericArgumentMode = DEFAULT
        )
    }
}
