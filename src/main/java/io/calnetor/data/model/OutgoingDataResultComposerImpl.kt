/*
 * Builds the JSON strings for outgoing events. Each method wraps its input in one of the event
 * model classes and serializes it through the toJson extension. No state is kept between calls.
 */
package io.calnetor.data.model

import io.calnetor.data.extension.toJson
import io.calnetor.domain.model.OutgoingDataResultComposer

class OutgoingDataResultComposerImpl : OutgoingDataResultComposer {
    /**
     * Either argument may be null. For example, token "abc" with a null error produces JSON that
     * holds only the value and event fields.
     */
    override fun composeEventFcmTokenResult(token: String?, error: String?): String {
        val eventFcmToken = EventFcmTokenData(token, error)
        return eventFcmToken.toJson()
    }

    override fun composeEventAppResumedResult(): String {
        val eventAppResumed = EventAppResumedData()
        return eventAppResumed.toJson()
    }

    /**
     * payload is written as a quoted and escaped JSON string. Any JSON inside it is not nested as
     * an object.
     */
    override fun composeEventPushNotificationResult(payload: String): String {
        val eventPushNotification = EventPushNotificationData(payload)
        return eventPushNotification.toJson()
    }

    override fun composeEventAppCheckLockResult(): String {
        val eventAppCheckLock = EventAppCheckLockData()
        return eventAppCheckLock.toJson()
    }

    override fun composeEventAppBeforeReloadResult(): String {
        val eventAppBeforeReload = EventAppBeforeReloadData()
        return eventAppBeforeReload.toJson()
    }
}
