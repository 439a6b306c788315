// Stand-in for Firebase Analytics: the app only provides it through Koin, and nothing is sent.
package com.google.firebase.analytics

class FirebaseAnalytics
