package app.live

import fd.a_2

class ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        // Passes the whole throwable to a_2.d.
        a_2.d(p0)
    }
}
