package io.calnetor.domain.model

import java.net.URLDecoder

private const val EXTERNAL_URL_REGEX = "url=(.*)"

sealed class NativeRequest {
    object RegisterPush : NativeRequest()

    object LockApp : NativeRequest()

    /**
     * The URL is re-parsed and decoded on every read of externalUrl.
     */
    class OpenExternalUrl(private val request: String) : NativeRequest() {
        val externalUrl: String?
            get() {
                // Greedy capture takes everything after the first "url=" up to the end of the
                // line. For example, "url=a%20b" gives "a%20b", which decodes to "a b". Without
                // "url=" there is no URL.
                val match = EXTERNAL_URL_REGEX.toRegex().find(request)?.groupValues?.getOrNull(1)
                return match?.let { URLDecoder.decode(it, "UTF-8") }
            }
    }

    object Unknown : NativeRequest()
}
