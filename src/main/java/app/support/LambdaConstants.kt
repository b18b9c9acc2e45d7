/*
 * Holds shared stateless lambdas; getAlwaysTrue casts the single always-true lambda to any
 * parameter type, and getNoOpTernary returns the shared three-argument no-op.
 */
package app.support

private val IDENTITY: Any.() -> Any = { this }

@Suppress("UNCHECKED_CAST")
fun <T> getAlwaysTrue(): (T) -> Boolean = ALWAYS_TRUE as (T) -> Boolean

private val ALWAYS_TRUE: Any.() -> Boolean = { true }
private val NOOP_UNARY: Any.() -> Any? = { null }
fun getNoOpTernary() : (Any, Any, Any) -> Unit = NOOP_TERNARY
private val NOOP_CONSUMER: Any.() -> Unit = {}
private val NOOP_BINARY: (Any, Any) -> Unit = { _: Any, _: Any -> }
private val NOOP_TERNARY: (Any, Any, Any) -> Unit = { _: Any, _: Any, _: Any -> }
