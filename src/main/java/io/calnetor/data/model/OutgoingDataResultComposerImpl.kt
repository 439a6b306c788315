package io.calnetor.data.model

import io.calnetor.data.extension.toJson
import io.calnetor.domain.model.OutgoingDataResultComposer

class OutgoingDataResultComposerImpl : OutgoingDataResultComposer {
    /**
     * Example: token "abc" with error null yields value "abc" and event "push-token", with no
     * error key.
     */
    override fun composeEventFcmTokenResult(token: String?, error: String?): String {
        return EventFcmTokenData(token, error).toJson()
    }

    override fun composeEventAppResumedResult(): String {
        return EventAppResumedData().toJson()
    }

    /**
     * The payload goes in as an escaped JSON string, not a nested object.
     */
    override fun composeEventPushNotificationResult(payload: String): String {
        return EventPushNotificationData(payload).toJson()
    }

    /**
     * No-argument events serialize to just their event name.
     */
    override fun composeEventAppCheckLockResult(): String {
        return EventAppCheckLockData().toJson()
    }

    override fun composeEventAppBeforeReloadResult(): String {
        return EventAppBeforeReloadData().toJson()
    }
}
