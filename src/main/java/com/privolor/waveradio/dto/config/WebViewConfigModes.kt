/*
 * Integer mode codes, which Java callers see as static fields of WebViewConfigKt.
 */
@file:JvmName("WebViewConfigKt")

package com.privolor.waveradio.dto.config

const val WEB_VIEW_CONFIG_MODE_DUMMY = 0

const val WEB_VIEW_CONFIG_MODE_URL = 1

const val WEB_VIEW_CONFIG_MODE_PROFILE = 2

const val WEB_VIEW_CONFIG_MODE_DECO_CENTER = 3
