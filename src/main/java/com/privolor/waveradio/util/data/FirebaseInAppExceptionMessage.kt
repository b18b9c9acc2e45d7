/*
 * Failure categories; InAppException uses a constant's name as its message when given no custom
 * text.
 */
package com.privolor.waveradio.util.data

enum class FirebaseInAppExceptionMessage {
	ANRWatchDog,
	ActivityReCreated,
	RxjavaError,
	Billing,
	PullStream,
	PushStream,
	Network,
	SignIn,
	DOWNLOAD_FILE
}
