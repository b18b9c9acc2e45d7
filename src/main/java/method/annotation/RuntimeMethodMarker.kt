package method.annotation

/** Marks Retrofit service methods; nothing in the app reads it. */
annotation class RuntimeMethodMarker
