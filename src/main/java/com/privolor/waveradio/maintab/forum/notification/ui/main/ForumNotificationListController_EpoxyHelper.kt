package com.privolor.waveradio.maintab.forum.notification.ui.main

import app.chatlist.LoadMoreModel
import com.airbnb.epoxy.ControllerHelper

/** Gives the controller a fresh load-more model before each build, as Epoxy does for its auto models. */
class ForumNotificationListController_EpoxyHelper(
    private val controller: ForumNotificationListController
) : ControllerHelper<ForumNotificationListController>() {
    override fun resetAutoModels() {
        controller.loadMoreModel = LoadMoreModel()
        controller.loadMoreModel.id(-1)
    }
}
