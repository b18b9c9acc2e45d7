package notice

/** A short notice a screen shows the user. */
sealed class Notice {
    sealed class Toast : Notice() {
        class Text(val text: String) : Toast()
    }
}
