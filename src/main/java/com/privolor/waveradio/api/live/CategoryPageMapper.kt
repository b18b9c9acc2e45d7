/*
 * Unwraps a Page of categories into its data list, so fetchLiveTabs can emit a plain list.
 */
package com.privolor.waveradio.api.live

import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.util.data.Page

internal object CategoryPageMapper : (Page<Category>) -> List<Category> {
    override fun invoke(page: Page<Category>): List<Category> {
        return page.data
    }
}
