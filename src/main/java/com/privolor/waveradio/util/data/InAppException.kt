/*
 * An exception whose message is the custom text when given, otherwise the category's enum name.
 */
package com.privolor.waveradio.util.data

class InAppException(message: FirebaseInAppExceptionMessage, customMsg: String? = null) :
	Exception(customMsg ?: message.name)
