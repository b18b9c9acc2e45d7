/*
 * Describes a load status with an optional message; success, empty success and running return
 * shared instances, while each failure builds a new one carrying its message.
 */
package app.bindingadapters

/**
 * A simple state class
 */
data class NetworkState private constructor(val status: LoadState, val msg: String? = null) {

    companion object {
        private val SUCCESS = NetworkState(LoadState.SUCCESS)
        private val SUCCESS_EMPTY = NetworkState(LoadState.SUCCESS_EMPTY)
        private val RUNNING = NetworkState(LoadState.RUNNING)

        fun failed(msg: String?) = NetworkState(LoadState.FAILED, msg)

        fun success(): NetworkState = SUCCESS
        fun successEmpty(): NetworkState = SUCCESS_EMPTY

        fun running(): NetworkState = RUNNING
    }
}
