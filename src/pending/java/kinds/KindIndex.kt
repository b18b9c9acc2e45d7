/*
 * Resolves a package and class name to a known kind plus the arity written as digits after the
 * kind's prefix. Kinds are grouped by package once, at construction, so a lookup scans only that
 * package's kinds in list order. It returns the first kind whose prefix matches and whose
 * remaining text is all digits.
 */
package kinds

import app.names.ClassName

/**
 * Groups the known kinds by package and resolves class names that consist of a kind's
 * prefix followed by a decimal arity.
 */
class KindIndex(private val kinds: List<NotifySectionHeader>) {

  private val KindsByPackage: Map<ClassName, List<NotifySectionHeader>> =
      kinds.groupBy { kind -> kind.packageFqName() }

  fun findKind(packageFqName: ClassName, className: String): NotifySectionHeader? {
    return findKindWithArity(packageFqName, className)?.kind
  }

  fun findKindWithArity(packageFqName: ClassName, className: String): KindWithArity? {
    val candidates = KindsByPackage[packageFqName] ?: return null
    for (kind in candidates) {
      val arityString = className.removePrefix(kind.classNamePrefix())
      if (className.startsWith(kind.classNamePrefix())) {
        // A name made of the prefix plus "12" gives 12; the prefix plus "1a" gives null, and the
        // next kind is tried.
        val arity = arityString.parsePositiveArity()
        if (arity != null) {
          return KindWithArity(kind, arity)
        }
      }
    }
    return null
  }

  private fun String.parsePositiveArity(): Int? {
    // An empty suffix means the name equals the prefix exactly, which carries no arity.
    if (this.isEmpty()) {
      return null
    }
    var value = 0
    for (ch in this) {
      val digit = ch - '0'
      if (digit < 0 || digit >= 10) {
        return null
      }
      // Digits accumulate left to right: "305" goes 3, 30, 305.
      value = value * 10 + digit
    }
    return value
  }

  data class KindWithArity(val kind: NotifySectionHeader, val arity: Int)

  companion object {

    private val Default =
        KindIndex(
            listOf(
                NotifySectionHeader.Alpha,
                NotifySectionHeader.Delta,
                NotifySectionHeader.Beta,
                NotifySectionHeader.Gamma))

    fun getInstance(): KindIndex {
      return Default
    }
  }
}
