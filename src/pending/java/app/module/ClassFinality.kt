package app.module

/*
  A class is effectively final if its modality is final and it is not an enum class.
 */
fun ClassDescriptor.isEffectivelyFinal(): Boolean {
    return modality == ClassModality.FINAL && kind != ClassKind.ENUM_CLASS
}
