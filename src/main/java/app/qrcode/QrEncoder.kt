/*
 * Turns a string into a QR module matrix; null means nothing to draw.
 */
package app.qrcode

import com.google.zxing.qrcode.encoder.ByteMatrix

interface QrEncoder {
    fun encode(qrData: String): ByteMatrix?
}
