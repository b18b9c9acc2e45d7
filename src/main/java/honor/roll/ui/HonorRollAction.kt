package honor.roll.ui

/** What the honor roll screen asks its view model to do. */
sealed class HonorRollAction {
    object LoadData : HonorRollAction()
    object LoadMore : HonorRollAction()
    data class ItemClick(val item: HonorRollItemUi, val isLongClick: Boolean) : HonorRollAction()
}
