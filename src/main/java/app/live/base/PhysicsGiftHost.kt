package app.live.base

import app.gift.PhysicsGiftManager

/** A room that shows dropped gifts: it gives the manager that drops them. */
interface PhysicsGiftHost {
    fun physicsGiftManager(): PhysicsGiftManager
}
