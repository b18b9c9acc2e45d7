// Stand-in for the support library's AppCompatActivity (appcompat-v7), which uCrop 2.2.0, the served uCrop, extends; here it is AndroidX's.
package android.support.v7.app

open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity() {
    open fun setSupportActionBar(toolbar: android.support.v7.widget.Toolbar?) {
        super.setSupportActionBar(toolbar)
    }

    @JvmName("getSupportActionBar")
    fun getSupportActionBarV7(): ActionBar? = supportActionBar?.let(::ActionBar)
}
