package app.live

class SentGiftChecker(
    private val pullStreamViewModel : PullStreamViewModel
) : (Boolean?) -> Unit {
    override fun invoke(p0: Boolean?) {
        onSentGiftResult(p0)
    }

    private fun onSentGiftResult(p0: Boolean?) {
        // A null result throws here, before the subscription is disposed.
        if (p0!!) {
            pullStreamViewModel.streamState.value = PullStreamViewModel.StreamState.KickedState;
            pullStreamViewModel.stopPullStream();
        }
        // Disposed whether or not the gift check was true.
        pullStreamViewModel.getSubscriptionDisposable()?.dispose()
    }
}
