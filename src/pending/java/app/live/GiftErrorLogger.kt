package app.live

import fd.a_2

class GiftErrorLogger : (Throwable) -> Unit {

    override fun invoke(p0: Throwable) {
        // Passes the whole throwable to a_2.g.
        a_2.g(p0)
    }

}
