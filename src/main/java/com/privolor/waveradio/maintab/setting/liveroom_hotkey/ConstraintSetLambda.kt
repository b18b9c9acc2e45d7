/*
 * Builds the constraint set for a settings row whose views are found by layout id: a header of a
 * text and an edit image, a divider sitting on a guideline 68dp from the top, and below it a title
 * field, a content field and a second divider. The class is itself a ConstraintSetScope function,
 * so invoke only forwards to defineConstraintSet. The isEditing flag is fixed at construction and
 * only switches the three editor views between Visible and Gone.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

internal class ConstraintSetLambda(
    private val isEditing: Boolean
) : (ConstraintSetScope) -> Unit {

    override fun invoke(p1: ConstraintSetScope) {
        defineConstraintSet(p1)
    }

    fun defineConstraintSet(scope: ConstraintSetScope) {
        // These ids must match the layoutId given to the composables that use this set.
        val editImgRef = scope.createRefFor("editImg")
        val nameTextRef = scope.createRefFor("text")
        val dividerRef = scope.createRefFor("divider")
        val editTitleRef = scope.createRefFor("edt_title")
        val editContentRef = scope.createRefFor("edt_content")
        val dividerEditRef = scope.createRefFor("divider_edt")

        // The divider's bottom rests on this line, so the header band ends 68dp below the top.
        val headerTopGuideline = scope.createGuidelineFromTop(68.dp)

        scope.constrain(
            nameTextRef,
            StartEndConstraints(
                headerTopGuideline,
                editImgRef
            )
        )

        scope.constrain(
            editImgRef,
            EndAlignConstraints(
                headerTopGuideline,
                nameTextRef
            )
        )

        scope.constrain(dividerRef)
        {
            bottom.linkTo(headerTopGuideline)
            start.linkTo(nameTextRef.start)
            end.linkTo(editImgRef.end)
            width = Dimension.fillToConstraints
        }


        // Title, content and the edit divider link top to bottom in turn, each 20dp below the one
        // above, and the last is tied to the parent's bottom.
        scope.constrain(editTitleRef)
        {
            start.linkTo(parent.start, margin = 25.dp)
            end.linkTo(parent.end, margin = 25.dp)
            top.linkTo(dividerRef.bottom, margin = 20.dp)
            bottom.linkTo(editContentRef.top)
            width = Dimension.fillToConstraints
            visibility = if (isEditing) Visibility.Visible else Visibility.Gone
        }
        scope.constrain(editContentRef)
        {
            start.linkTo(editTitleRef.start)
            end.linkTo(editTitleRef.end)
            top.linkTo(editTitleRef.bottom, margin = 20.dp)
            // Content is chained to the divider's top, which itself hangs from the content's
            // bottom with a 20dp margin.
            bottom.linkTo(dividerEditRef.top)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
            visibility = if (isEditing) Visibility.Visible else Visibility.Gone
        }
        scope.constrain(dividerEditRef)
        {
            top.linkTo(editContentRef.bottom, margin = 20.dp)
            bottom.linkTo(parent.bottom)
            start.linkTo(nameTextRef.start)
            end.linkTo(editImgRef.end)
            width = Dimension.fillToConstraints
            visibility = if (isEditing) Visibility.Visible else Visibility.Gone
        }

    }

}
