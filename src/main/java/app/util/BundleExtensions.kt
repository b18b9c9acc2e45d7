/*
 * Throws IllegalStateException when the key list contains any duplicate.
 */
package app.util

import android.os.Bundle

fun Bundle.validateKeys(keys: List<String>) {
    check(keys.size <= keys.toSet().size) {
        "bundle key has same value, please check"
    }
}
