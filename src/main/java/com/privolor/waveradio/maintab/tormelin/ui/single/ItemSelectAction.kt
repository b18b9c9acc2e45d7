/*
 * Binds a TormeLin item to a selection handler, so each SocialAction passed in is forwarded
 * together with the stored mark.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import com.privolor.waveradio.dto.tormelin.TormeLin

internal class ItemSelectAction(
    val onSelect: (SocialAction, TormeLin) -> Unit,
    val mark: TormeLin
) : (SocialAction) -> Unit {

    override fun invoke(action: SocialAction) {
        onSelected(action)
    }

    private fun onSelected(action: SocialAction) {
        onSelect(action, mark)
    }
}
