// Stand-in for the support library's Toolbar (appcompat-v7), which uCrop 2.2.0's layout names; here it is AndroidX's.
package android.support.v7.widget

import android.content.Context
import android.util.AttributeSet

open class Toolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.Toolbar(context, attrs)
