/*
 * Pins all four edges of a widget to its parent's edges; it holds no state, so one object serves
 * every use.
 */
package app.share

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 父容器四边对齐规则
 */
object ParentEdgesConstraint {
    fun applyConstraints(scope: ConstrainScope){

        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
