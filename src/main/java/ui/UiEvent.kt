package ui

/** Something a screen asks its host to show. */
sealed class UiEvent {
    sealed class Toast : UiEvent() {
        data class Text(val text: String) : Toast()
    }
}
