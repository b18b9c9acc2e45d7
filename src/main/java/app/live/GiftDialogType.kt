/*
 * Defines a three-valued enum with no behaviour of its own.
 */
package app.live

enum class GiftDialogType {
    Dummy, GiftDialog, GameDialog
}
