/*
 * Builds the share card layout by creating references from string ids and giving each one to a
 * small constraint helper. The background fills the parent, and the avatar, name and QR code are
 * placed relative to it. The ids must match the layoutIds of the composables in the
 * ConstraintLayout that uses this set.
 */
package app.share

import androidx.constraintlayout.compose.ConstraintSetScope

/**
 * 分享卡片布局约束（全屏展开）
 */
object ShareCardConstraintSet {
    fun applyConstraints(scope: ConstraintSetScope) {
        val bgImgRef = scope.createRefFor("ref_background_img")
        with(scope) {

            // All references exist before any constrain call, because the intro text links to
            // qrCodeView, which is constrained after it.
            val avatarImg = createRefFor("ref_avatar_img")
            val avatarTriangle = createRefFor("ref_avatar_frame")
            val nameText = createRefFor("ref_name_text")
            val introText = createRefFor("ref_intro_text")
            val qrCodeView = createRefFor("ref_qr_code_view")

            //背景布局对齐父容器四个边
            constrain(bgImgRef,ParentEdgesConstraint::applyConstraints)

            //头像布局（水平居中 + 距背景顶部100dp）
            constrain(avatarImg, ConstrainFromReference(bgImgRef)::applyConstraints)

            // The frame shares the avatar's four edges, so it is drawn over the avatar around the
            // same centre.
            constrain(avatarTriangle, LinkToReferenceEdges(avatarImg)::applyConstraints)

            //姓名文本（头像下方28dp）
            constrain(nameText, ConstrainNameText(avatarImg, bgImgRef)::applyConstraints)

            //简介文本（宽度填充约束）
            constrain(introText, ConstrainIntroText(nameText, qrCodeView)::applyConstraints)

            //二维码（底部26dp）
            constrain(qrCodeView, ConstrainQrCodeView(bgImgRef)::applyConstraints)
        }
    }

}
