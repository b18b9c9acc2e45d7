/*
 * Pairs an integer gender value with a refresh flag.
 */
package app.home2

data class RefreshSort(val gender: Int, val refresh: Boolean)
