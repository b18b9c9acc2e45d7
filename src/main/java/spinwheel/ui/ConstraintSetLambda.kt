/*
 * Sets the layout rules for the spin wheel screen. The wheel is centred in its parent, and the
 * mask, logo and pointer are placed relative to the wheel by id, so these id strings must match
 * the layoutId values used in SpinWheelScreen.
 */
package spinwheel.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension

object ConstraintSetLambda {
    val constraintSet: ConstraintSetScope.() -> Unit = {
        val ref_wheel = createRefFor(id = "ref_wheel")
        val ref_pointer = createRefFor(id = "ref_pointer")
        val ref_logo = createRefFor(id = "ref_logo")
        val ref_mask = createRefFor(id = "ref_mask")
        constrain(ref_wheel) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        constrain(ref_mask) {
            top.linkTo(ref_wheel.top)
            bottom.linkTo(ref_wheel.bottom)
            start.linkTo(ref_wheel.start)
            end.linkTo(ref_wheel.end)
            // The percent is taken from the parent, not from the wheel. It is the same fraction
            // SpinWheel uses for its sector and item layers, so the mask lines up with the sector
            // disc.
            width = Dimension.percent(0.902439f)
        }
        constrain(ref_logo) {
            top.linkTo(ref_wheel.top)
            bottom.linkTo(ref_wheel.bottom)
            start.linkTo(ref_wheel.start)
            end.linkTo(ref_wheel.end)
        }
        constrain(ref_pointer) {
            top.linkTo(ref_wheel.top)
            start.linkTo(ref_wheel.start)
            end.linkTo(ref_wheel.end)
            // With no bottom link the pointer's top sits on the wheel's top edge, and the negative
            // shift raises it 12 dp further.
            translationY = -12.dp
        }
    }
}
