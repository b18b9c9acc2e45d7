/*
 * Limits annotated Int values to the four mode constants; lint checks this, and nothing enforces
 * it at runtime.
 */
package com.privolor.waveradio.dto.config

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    value = [
        WEB_VIEW_CONFIG_MODE_DUMMY,
        WEB_VIEW_CONFIG_MODE_URL,
        WEB_VIEW_CONFIG_MODE_PROFILE,
        WEB_VIEW_CONFIG_MODE_DECO_CENTER
    ]
)
annotation class WebViewConfigMode
