/*
 * Gson model for the app-before-reload event. With the default null value, Gson's default settings
 * leave value out of the JSON.
 */
package io.calnetor.data.model

import com.google.gson.annotations.SerializedName

private const val EVENT_NAME = "app-before-reload"

internal class EventAppBeforeReloadData(
    @SerializedName("value")
    val value: String? = null
) {
    @SerializedName("event")
    val event: String = EVENT_NAME
}
