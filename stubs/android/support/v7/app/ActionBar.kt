// Stand-in for the support library's ActionBar (appcompat-v7), as uCrop 2.2.0 uses it: AndroidX's action bar underneath.
package android.support.v7.app

class ActionBar(private val actionBar: androidx.appcompat.app.ActionBar) {
    fun setDisplayShowTitleEnabled(enabled: Boolean) = actionBar.setDisplayShowTitleEnabled(enabled)
}
