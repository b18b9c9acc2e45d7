/*
 * Pairs a category list with a flag named force in one value.
 */
package app.home2

import com.privolor.waveradio.dto.live.Category

data class UpdateCategoryData(val categories: List<Category>, val force: Boolean)
