/*
 * Encodes strings with ZXing as UTF-8 at error-correction level H and returns the raw module
 * matrix.
 */
package app.qrcode

import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder

class ZxingQrEncoder : QrEncoder {
    override fun encode(qrData: String): ByteMatrix {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 16,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H
        )
        // Level H is the highest level ZXing offers. Encoder.encode throws WriterException when
        // the data does not fit, and that exception reaches the caller.
        val result = Encoder.encode(qrData, ErrorCorrectionLevel.H, hints)
        return result.matrix
    }
}
