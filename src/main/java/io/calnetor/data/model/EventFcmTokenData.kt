/*
 * Gson model that reports a push token or an error under a fixed event name. Default Gson settings
 * leave out whichever field is null.
 */
package io.calnetor.data.model

import com.google.gson.annotations.SerializedName

private const val EVENT_NAME = "push-token"

internal data class EventFcmTokenData(
    @SerializedName("value") val value: String?,
    @SerializedName("error") val error: String? = null
) {
    @SerializedName("event")
    val event: String = EVENT_NAME
}
