/*
 * String keys shared across the app: the prefs file, the channel id and the intent extra.
 */
package io.calnetor.connect

object Consts {
    const val SHARED_PREFS_FILE_NAME = "Calnetor Go Shared prefs"

    const val NOTIFICATION_CHANNEL_ID = "Calnetor Go"
    const val NOTIFICATION_EXTRA_DATA = "extra-notification-data"
}
