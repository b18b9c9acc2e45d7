/*
 * Two-value enum for a permission outcome, either Granted or Denied.
 */
package app.util

enum class PermissionResult { Granted, Denied }
