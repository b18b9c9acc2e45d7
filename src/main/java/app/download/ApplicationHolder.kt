/*
 * Holds an Application in a private property and declares no members of its own.
 */
package app.download

import android.app.Application

class ApplicationHolder(private val application: Application)
