/*
 * Gender sort orders, each mapped to the query value it sends.
 */
package app.talmedor

enum class GenderOrder(val queryString: String) {
    Default(""),
    MaleFirst("male_first"),
    FemaleFirst("female_first")
}
