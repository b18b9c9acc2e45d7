package annotations

/** A marker on members; nothing reads it at run time. */
annotation class AnyOverride
