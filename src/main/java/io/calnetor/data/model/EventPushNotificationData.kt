/*
 * Gson model for an arrived push. Unlike the other event models, its value cannot be null.
 */
package io.calnetor.data.model

import com.google.gson.annotations.SerializedName

private const val EVENT_NAME = "push-arrived"

internal data class EventPushNotificationData(
    @SerializedName("value") val value: String
) {
    @SerializedName("event")
    val event: String = EVENT_NAME
}
