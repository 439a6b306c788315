package io.calnetor.domain.model

interface OutgoingDataResultComposer {
    /**
     * Both the token and the error are non-null Strings.
     */
    fun composeEventFcmTokenResult(token: String, error: String): String
    fun composeEventPushNotificationResult(payload: String): String
    fun composeEventAppBeforeReloadResult(): String
    fun composeEventAppCheckLockResult(): String
    fun composeEventAppResumedResult(): String
}
