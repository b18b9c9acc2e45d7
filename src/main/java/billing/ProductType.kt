package billing

/** The kind of merchandise the pay endpoints list, by its code. */
enum class ProductType(val value: Int) {
    POINT(1)
}
