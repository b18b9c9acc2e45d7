package app.ui.recommend

/**
 * One list entry whose name is both displayed and passed back on click.
 */
data class RecommendName(val name: String)
