/*
 * Guards the controller's auto-managed load-more model. resetAutoModels checks that the controller
 * still holds the instance saved at the last reset, still with id -1, then installs a fresh
 * LoadMoreModel with id -1 and saves it for the next check. A replaced instance or a changed id
 * throws IllegalStateException.
 */
package com.privolor.waveradio.message.chatroomlist;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class ChatRoomListController_EpoxyHelper extends ControllerHelper<ChatRoomListController> {

  /**
   * Snapshot of controller.loadMoreModel from the last reset; it is null before the first reset,
   * so the first check passes only while the controller's field is also null.
   */
  private EpoxyModel loadMoreModel;

  private final ChatRoomListController controller;

  public ChatRoomListController_EpoxyHelper(ChatRoomListController controller) {
    this.controller = controller;
  }

  private void saveModelsForNextValidation() {
    loadMoreModel = controller.loadMoreModel;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(loadMoreModel, controller.loadMoreModel, "loadMoreModel", -1);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel previousModel, EpoxyModel currentModel,
      String fieldName, int id) {
    if (previousModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for "
      + "you. ("
      + controller.getClass().getSimpleName()
      + "#"
      + fieldName
      + ")");
    }

    // A null current model skips the id check, which happens only when both models are null.
    if (currentModel != null) {
      long modelId = currentModel.id();
      if (modelId != id) {
        throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids "
        + "of these models for you. ("
          + controller.getClass().getSimpleName()
          + "#"
          + fieldName
          + ")");
      }
    }
  }

  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();

    controller.loadMoreModel = new LoadMoreModel();
    controller.loadMoreModel.id(-1);

    saveModelsForNextValidation();
  }
}
