package com.dorvedor.mon.data.net.patient.api

/** The full addresses of the server's content files. */
object UrlResolver {
    private const val BASE_URL = "https://content.example.com/"
    private const val OFFERING = "eu1"

    fun getBaseUrl(): String = BASE_URL

    /** The content file of this app's offering. */
    fun resolve(path: String): String = "$BASE_URL$OFFERING/$path"

    /** The content file that every offering shares. */
    fun getOfferingIndependentFullUrl(path: String): String = BASE_URL + path
}
