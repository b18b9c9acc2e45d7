/*
 * Represents a value class by several named underlying properties with their types, and answers
 * name lookups through a map built from those pairs.
 */
package app.module

import app.names.Name
import app.types.KotlinType

class MultiFieldRepresentation<Type : KotlinType>(
    underlyingPropertyNamesToTypes: List<Pair<Name, Type>>
) : ValueClassRepresentation<Type>() {

    override val underlyingPropertiesToTypes = underlyingPropertyNamesToTypes

    private val namesToTypes: Map<Name, Type> =
        underlyingPropertiesToTypes.toMap()

    /**
     * toMap keeps one entry per name, so a repeated name shrinks the map: [(a, T1), (a, T2)] gives
     * size 1 against 2 and throws.
     */
    init {
        if(namesToTypes.size != underlyingPropertiesToTypes.size) {
            throw IllegalArgumentException("Some properties have the same names")
        }
    }

    /**
     * Returns `true` if [name] is one of the underlying property names.
     */
    override fun containsName(name: Name) = name in namesToTypes

    override fun toString(): String =
        "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=$underlyingPropertiesToTypes)"
}
