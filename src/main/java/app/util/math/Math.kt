/*
 * Gives sign helpers and NaN-rejecting rounding from Double or Float to Int or Long. Rounding uses
 * Math.round, so halves go toward positive infinity: -2.5 becomes -2.
 */
package app.util.math

import kotlin.math.sign

public fun signInt(value: Int): Int {
  return value.sign
}

public fun signLong(value: Long): Int {
  return value.sign
}

public fun roundDoubleToInt(value: Double): Int {
  if (value.isNaN()) {
    throw IllegalArgumentException("Cannot round NaN value.")
  } else {
    // Clamping happens before rounding, so 3.0e9 yields Int.MAX_VALUE instead of a wrapped
    // long-to-int value.
    return if (value > Int.MAX_VALUE) {
      Int.MAX_VALUE
    } else if (value < Int.MIN_VALUE) {
      Int.MIN_VALUE
    } else {
      fun Double.toIntHelper(): Int = Math.round(this).toInt()
      value.toIntHelper()
    }
  }
}

public fun roundFloatToInt(value: Float): Int {
  if (value.isNaN()) {
    throw IllegalArgumentException("Cannot round NaN value.")
  } else {
    // Math.round on a Float already returns an Int that saturates at the Int range.
    fun Float.toIntHelper(): Int = Math.round(this).toInt()
    return value.toIntHelper()
  }
}

public fun roundDoubleToLong(value: Double): Long {
  if (value.isNaN()) {
    throw IllegalArgumentException("Cannot round NaN value.")
  } else {
    fun Double.toLongHelper(): Long = Math.round(this)
    return value.toLongHelper()
  }
}

public fun roundFloatToLong(value: Float): Long {
  return roundDoubleToLong(value.toDouble())
}
