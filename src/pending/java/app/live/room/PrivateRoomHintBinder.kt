/*
 * Places a hint view over the audience button each time the button's mask data arrives, attaching
 * it to the root layout once and then constraining it above the comment view.
 */
package app.live.room

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.bindingadapters.MaskData
import app.ui.binding.LiveRoomBinding2

private class PrivateRoomHintBinder(
    private val fragment: PushInteractiveFragment,
    private val binding: LiveRoomBinding2,
) : (MaskData) -> Unit {
    override fun invoke(maskData: MaskData) {
        // With no seat binding there is no hint view, so the emission is dropped.
        val hintContainer: LinearLayout = fragment.getSeatBinding()?.root ?: return
        // The hint is added only while absent, so repeated emissions neither re-add it nor record
        // it twice among the hidden views.
        if (binding.rootConstraintLayout.indexOfChild(hintContainer) == -1) {
            binding.rootConstraintLayout.addView(hintContainer)
            fragment.getHiddenViews().add(hintContainer)
        }
        // Deferred to a later main-loop pass; the start margin is offsetX plus half the button
        // width minus half the hint width, e.g. 200 + 80/2 - 60/2 = 210.
        binding.rootConstraintLayout.post {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.rootConstraintLayout)
            constraintSet.apply {
                // Centre the hint horizontally over the button and place it above the comment view
                connect(
                    hintContainer.id,
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
                    maskData.offsetX.toInt() + maskData.width / 2 - hintContainer.width / 2
                )
                connect(
                    hintContainer.id,
                    ConstraintSet.BOTTOM, binding.commentView.id, ConstraintSet.TOP
                )
            }
            constraintSet.applyTo(binding.rootConstraintLayout)
            fragment.onViewItemClick(hintContainer, -1)
        }
    }
}
