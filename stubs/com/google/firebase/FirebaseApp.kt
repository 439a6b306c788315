// Stand-in for Firebase's FirebaseApp: Firebase's cloud can't be had here. It only records that the
// app was initialised, which the Instance ID stand-in needs before it gives a token.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            instance ?: FirebaseApp(context.applicationContext).also { instance = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            instance ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")

        @JvmStatic
        fun clearInstancesForTest() {
            instance = null
        }
    }
}
