// Stand-in for Firebase Instance ID: its cloud can't be had here, so the token is made on the
// device, once per process, and given only after FirebaseApp was initialised.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

interface InstanceIdResult {
    val token: String
}

class FirebaseInstanceId private constructor() {

    private val token = UUID.randomUUID().toString()

    val instanceId: Task<InstanceIdResult>
        get() = try {
            FirebaseApp.getInstance()
            Tasks.forResult(object : InstanceIdResult {
                override val token = this@FirebaseInstanceId.token
            })
        } catch (e: IllegalStateException) {
            Tasks.forException(e)
        }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
