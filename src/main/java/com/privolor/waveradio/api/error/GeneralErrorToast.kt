/*
 * Defines a shared translation key for a general error toast.
 */
package com.privolor.waveradio.api.error

const val GENERAL_ERROR_TOAST_I18N = "toast_errortryagain"
