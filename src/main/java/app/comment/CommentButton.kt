package app.comment

/** The buttons of the live room's comment bar. */
typealias CommentButton = app.commentview.CommentBtnType
