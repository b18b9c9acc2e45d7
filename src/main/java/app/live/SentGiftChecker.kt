/*
 * A true sent-gift result marks the viewer kicked and stops the pull stream; the subscription is
 * disposed either way.
 */
package app.live

class SentGiftChecker(
    private val pullStreamViewModel : PullStreamViewModel
) : (Boolean?) -> Unit {
    override fun invoke(sentGift: Boolean?) {
        onSentGiftResult(sentGift)
    }

    private fun onSentGiftResult(sentGift: Boolean?) {
        // A null result throws here, before the disposal below.
        if (sentGift!!) {
            pullStreamViewModel.streamState.value = PullStreamViewModel.StreamState.KickedState;
            pullStreamViewModel.stopPullStream();
        }
        pullStreamViewModel.getSubscriptionDisposable()?.dispose()
    }
}
