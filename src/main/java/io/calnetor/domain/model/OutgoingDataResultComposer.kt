package io.calnetor.domain.model

interface OutgoingDataResultComposer {
    /**
     * Either the token or the error may be null; a null one is left out of the event.
     */
    fun composeEventFcmTokenResult(token: String?, error: String?): String
    fun composeEventPushNotificationResult(payload: String): String
    fun composeEventAppBeforeReloadResult(): String
    fun composeEventAppCheckLockResult(): String
    fun composeEventAppResumedResult(): String
}
