// Stand-in for Firebase Cloud Messaging's service and message: its cloud can't be had here, so
// messages reach onMessageReceived only from whoever hands them in.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoteMessage(val data: Map<String, String>)

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) = Unit

    override fun onBind(intent: Intent?): IBinder? = null
}
