/*
 * Holds a list of Translator instances in a single wrapper type.
 */
package app.translate.registry

import app.inline.Translator

class TranslatorList(
    val translators: List<Translator>,
)
