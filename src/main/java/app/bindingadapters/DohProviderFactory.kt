/*
 * Builds one DNS-over-HTTPS resolver for each of two public services, in list order, all sharing
 * one HTTP client. Each resolver gets fixed IP addresses for its own host, so reaching it needs no
 * ordinary DNS lookup.
 */
package app.bindingadapters

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import java.net.InetAddress

/** The public DNS-over-HTTPS resolvers, tried in this order. */
object DohProviderFactory {
    fun providers(client: OkHttpClient, http2Only: Boolean, workingOnly: Boolean, getOnly: Boolean): List<DnsOverHttps> {
        val resolvers = listOf(
            "https://dns.google/dns-query" to listOf("8.8.4.4", "8.8.8.8"),
            "https://cloudflare-dns.com/dns-query" to listOf("1.1.1.1", "1.0.0.1"),
        )
        // With http2Only the client prefers HTTP/2 but keeps HTTP/1.1, which OkHttp requires next
        // to HTTP/2.
        val dohClient = if (http2Only) client.newBuilder().protocols(listOf(okhttp3.Protocol.HTTP_2, okhttp3.Protocol.HTTP_1_1)).build() else client
        // The bootstrap entries are literal IPs, so getByName parses them without a lookup. With
        // getOnly set, queries go as GET instead of POST.
        return resolvers.map { (url, hosts) ->
            DnsOverHttps.Builder()
                .client(dohClient)
                .url(url.toHttpUrl())
                .bootstrapDnsHosts(hosts.map { InetAddress.getByName(it) })
                .post(!getOnly)
                .build()
        }
    }
}
