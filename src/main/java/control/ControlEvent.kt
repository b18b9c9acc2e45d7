package control

import app.controls.ControlType

/** A tap on a tool of the control panel, with the state the tool asks for. */
data class ControlEvent(val type: ControlType, val enabled: Boolean)
