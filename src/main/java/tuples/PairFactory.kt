package tuples

/** Builds pairs (Kotlin's `to`) under the names the analytics events call. */
object PairFactory {
    fun <A, B> create(first: A, second: B): Pair<A, B> = Pair(first, second)

    fun <A, B> of(first: A, second: B): Pair<A, B> = Pair(first, second)
}
