/*
 * Declares add and remove animations for RecyclerView view holders, reported through an
 * AnimatorListener, plus clearing or cancelling a holder's animation.
 */
package app.anim

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

interface ViewHolderAnimator {
    fun animateAdd(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)

    fun animateRemove(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)

    fun clearAnimation(holder: RecyclerView.ViewHolder)

    fun cancelAnimation(holder: RecyclerView.ViewHolder)
}
