/*
 * Three plain result values with no data; callers tell them apart by identity.
 */
package app

enum class DialogResult {
    Normal,
    Confirm,
    Cancel
}
