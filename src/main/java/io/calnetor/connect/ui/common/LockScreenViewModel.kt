package io.calnetor.connect.ui.common

import androidx.lifecycle.LiveData

/**
 * What the lock overlay binds: which of its buttons show and what they do.
 */
interface LockScreenViewModel {
    val isUnlockAvailable: LiveData<Boolean>
    fun onUnlock()
    fun createLock()
    fun loginWithEmail()
}
