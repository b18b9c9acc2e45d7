/*
 * The two shapes the QR drawing code can use for modules.
 */
package app.qrcode

enum class DotShape {
    Circle,
    Square
}
