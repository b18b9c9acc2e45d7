/*
 * A dialog click listener that ignores each click, so the button only closes the dialog.
 */
package com.privolor.waveradio.maintab.voicebottle

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener
{
    override fun onClick(
        di: DialogInterface?,
        i: Int
    ) {}
}
