/*
 * Wraps an IxroRixApiSource held privately, with no other members.
 */
package app.ixrorix

import com.privolor.waveradio.api.ixrorix.IxroRixApiSource

class IxroRixHolder(private val source: IxroRixApiSource)
