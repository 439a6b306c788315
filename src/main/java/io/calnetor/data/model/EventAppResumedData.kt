/*
 * Gson model for the app-resumed event. A null value is left out of the JSON by Gson's default
 * settings.
 */
package io.calnetor.data.model

import com.google.gson.annotations.SerializedName

private const val EVENT_NAME = "app-resumed"

internal data class EventAppResumedData(
    @SerializedName("value")
    val value: String? = null
) {
    @SerializedName("event")
    val event: String = EVENT_NAME
}
