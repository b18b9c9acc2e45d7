package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this `Task` completes. If the task produces an exception,
 * that exception will be thrown by this `await` method. If the task was
 * cancelled, a [CancellationException] is thrown by this `await` method.
 */
suspend fun <T> Task<T>.await(): T = awaitTask(this, null)

/**
 * Awaits the completion of a Task, optionally supporting cancellation through a
 * [CancellationTokenSource].
 */
private suspend fun <T> awaitTask(task: Task<T>, cancellationTokenSource: CancellationTokenSource?): T {
    // A finished task is handled at once, without registering a listener.
    if (task.isComplete) {
        // The exception is checked before isCanceled, so a failure wins over cancellation.
        task.exception?.let { throw it }

        if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            return task.result
        }
    } else {
        // DirectExecutor makes the listener run on whatever thread completes the task. A cancelled
        // task cancels the continuation, so await throws CancellationException.
        return suspendCancellableCoroutine { cont ->
            task.addOnCompleteListener(DirectExecutor) {
                if (it.exception != null) {
                    cont.resumeWithException(it.exception!!)
                } else if (it.isCanceled) {
                    cont.cancel()
                } else {
                    cont.resume(it.result)
                }
            }

            // await passes null, so cancelling the coroutine does not cancel the task itself.
            if (cancellationTokenSource != null) {
                cont.invokeOnCancellation {
                    cancellationTokenSource.cancel()
                }
            }
        }
    }
}
