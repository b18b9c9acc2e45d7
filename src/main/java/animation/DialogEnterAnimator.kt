package animation

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/** A dialog's entrance: its content grows from 70 % to full size while it fades in. */
class DialogEnterAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(target, "scaleX", 0.7f, 1f),
            ObjectAnimator.ofFloat(target, "scaleY", 0.7f, 1f)
        )
    }
}
