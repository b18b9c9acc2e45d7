/*
 * On any emission, disposes the view model's subscription if one exists.
 */
package app.live

class SubscriptionDisposer(
    private val pullStreamViewModel: PullStreamViewModel
) : (Unit) -> Unit {
    override fun invoke(p0: Unit) {
        pullStreamViewModel.getSubscriptionDisposable()?.dispose()
    }
}
