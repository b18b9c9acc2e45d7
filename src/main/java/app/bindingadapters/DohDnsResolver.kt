/*
 * Resolves host names by trying each DNS-over-HTTPS resolver in list order and falling back to the
 * system resolver only when none returns an address. A resolver that throws or returns an empty
 * list moves the search to the next one. If the system lookup also throws, the failure is logged
 * and an empty list is returned.
 */
package app.bindingadapters

import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.data.Log
import java.net.InetAddress
import okhttp3.Dns
import okhttp3.dnsoverhttps.DnsOverHttps

class DohDnsResolver(
    private val dohList: List<DnsOverHttps>,
    private val system: Dns
) : Dns {
    
    override fun lookup(hostname: String): List<InetAddress> {
        // Get using DoH
        var doh = dohList[0]
        var inetAddresses: List<InetAddress> = emptyList()
        var i = 0
        while (i < dohList.size) {
            try {
                val dnsAddress = doh.lookup(hostname)
                if (dnsAddress.isEmpty()) {
                    // When the last resolver returns empty, the next index is past the end; that
                    // throw is caught below, which raises i again and ends the loop.
                    i++
                    doh = dohList[i]
                } else {
                    inetAddresses = dnsAddress
                    break
                }
            } catch (e: Exception) {
                i++
                if (i < dohList.size) {
                    doh = dohList[i]
                }
            }
        }
        
        // Get using system DNS
        if (inetAddresses.isEmpty()) {
            try {
                inetAddresses = system.lookup(hostname)
            } catch (e: Exception) {
                // The exception is logged rather than rethrown, so a total failure reaches callers
                // as an empty list.
                Log.logExceptionToCrashlytics(
                    InAppException(
                        FirebaseInAppExceptionMessage.Network,
                        "dns lookup fail: $e"
                    )
                )
            }
            
        }
        
        return inetAddresses
    }
    
}
