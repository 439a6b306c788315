// Stand-in for Firebase's Kotlin entry point, which the analytics stand-in extends.
package com.google.firebase.ktx

object Firebase
