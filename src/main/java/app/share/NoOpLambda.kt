/*
 * Shared singleton ()->Unit that does nothing when invoked.
 */
package app.share

/**
 * 空操作回调实现
 */
 object NoOpLambda:()->Unit {
    override fun invoke() {
    }
}
