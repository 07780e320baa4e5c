// Stand-in for the fetch policies of the AppSync client SDK (the SDK needs the account server,
// which cannot be had here): where a query's answer comes from, the client's cache or the server.
package com.amazonaws.mobileconnectors.appsync.fetcher

interface ResponseFetcher {
    fun <T : Any> fetch(cached: () -> T?, network: () -> T): T
}

object AppSyncResponseFetchers {
    /** The cached answer when there is one, else the server's. */
    @JvmField
    val CACHE_FIRST = object : ResponseFetcher {
        override fun <T : Any> fetch(cached: () -> T?, network: () -> T): T = cached() ?: network()
    }

    /** Always the server's answer. */
    @JvmField
    val NETWORK_FIRST = object : ResponseFetcher {
        override fun <T : Any> fetch(cached: () -> T?, network: () -> T): T = network()
    }
}
