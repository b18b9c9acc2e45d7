package com.privolor.waveradio.baggage

/**
 * What a bag mission's button does; BagMission.getMissionButtonState picks one by the mission's status and steps.
 */
sealed class BagItemAction {
    object LiveAction : BagItemAction()
    object ActiveAction : BagItemAction()
    object ReceivedAction : BagItemAction()
    object ClaimAction : BagItemAction()

    companion object {
        val FirstState: BagItemAction get() = ReceivedAction
        val SecondState: BagItemAction get() = ActiveAction
        val ThirdState: BagItemAction get() = LiveAction
        val FourthState: BagItemAction get() = ClaimAction
        val FifthState: BagItemAction get() = LiveAction
    }
}
