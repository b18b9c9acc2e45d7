/*
 * Holds one recommended name string as a DiffItem of its own type.
 */
package app.ui.recommend

import app.bindingadapters.DiffItem

data class RecommendName(val name: String) : DiffItem<RecommendName>
