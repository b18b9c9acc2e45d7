/*
 * Makes identifier-safe strings and numbered context receiver names.
 */
package app.names

import kotlin.reflect.jvm.internal.impl.name.Name

object NameUtils {
    private val NON_IDENTIFIER_CHARS = "[^\\p{L}\\p{Digit}]".toRegex()
    private const val CONTEXT_RECEIVER_PREFIX = "\$context_receiver"

    @JvmStatic
    fun sanitize(name: String): String {
        // Every character that is neither a letter nor a digit becomes "_", so "a-b c" gives
        // "a_b_c".
        return name.replace(NON_IDENTIFIER_CHARS, "_")
    }

    @JvmStatic
    fun contextReceiverName(index: Int): Name {
        return Name.identifier("${CONTEXT_RECEIVER_PREFIX}_$index")
    }
}
