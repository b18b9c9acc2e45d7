package app.inline

/** One of the translators a TranslatorList holds; its callers use only the type. */
interface Translator
