/*
 * Zero-argument callback that dismisses the given gift detail pager fragment when invoked.
 */
package com.privolor.waveradio.collections.gift

internal class DismissAction(
    private val fragment: CollectionGiftDetailPagerFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.dismiss()
    }
}
