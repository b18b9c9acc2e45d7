package app.tasks

import java.util.concurrent.Executor

/**
 * An [Executor] that executes the task immediately.
 */
internal object DirectExecutor : Executor {
    /**
     * Runs the task on the calling thread, with no thread hop.
     */
    override fun execute(r: Runnable) {
        r.run()
    }
}
