/*
 * On any emission, sets the view model's stream state to the retry-limit error.
 */
package app.live

class StateResetter(
    private val pullStreamViewModel : PullStreamViewModel
) : (Unit) -> Unit {
    override fun invoke(p0: Unit) {
        pullStreamViewModel.setStreamState(LiveKeepViewPresenter.StreamError.RetryLimitError)
    }
}
