/*
 * Hashes UTF-8 text with SHA-256 into a 64-character hex string.
 */
package app.bindingadapters

import java.security.MessageDigest

object DigestHelper {

    fun sha256(input: String) = digestHex("SHA-256", input)

    // Digest as uppercase hex, two characters per byte
    private fun digestHex(type: String, input: String) = MessageDigest.getInstance(type).let { md ->
        md.digest(input.toByteArray(Charsets.UTF_8))
            .fold(StringBuilder(md.digestLength * 2)) { sb, it ->
                sb.append("0123456789ABCDEF"[it.toInt() shr 4 and 0x0f])
                // This appends the low nibble after the high one: for byte 0xAB (Int -85), -6 and
                // 0x0f gives 10 ('A') and -85 and 0x0f gives 11 ('B').
                sb.append("0123456789ABCDEF"[it.toInt() and 0x0f])
            }.toString()
    }
}
