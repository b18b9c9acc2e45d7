/*
 * Both methods apply the persisted app locale through LocaleHelper, but only wrapContext returns
 * the resulting context.
 */
package app.locale

import android.content.Context

class LocaleContextWrapper {
    fun wrapContext(base: Context): Context {
        return LocaleHelper.applyPersistedLocale(base)
    }
    
    fun applyLocaleToContext(context: Context) {
        LocaleHelper.applyPersistedLocale(context)
    }
}
