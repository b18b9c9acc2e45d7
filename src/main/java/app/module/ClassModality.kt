/*
 * Maps three modifier flags to one modality: sealed wins over abstract, abstract over open, and
 * FINAL applies when none is set.
 */
package app.module

enum class ClassModality {
    FINAL, SEALED, OPEN, ABSTRACT;

    companion object {
        fun fromFlags(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): ClassModality {
            return when {
                isSealed -> SEALED
                isAbstract -> ABSTRACT
                isOpen -> OPEN
                else -> FINAL
            }
        }
    }
}
