/*
 * Binds the home layout without generated code: it looks up the views once, sends taps on the
 * three lock buttons to vm, and turns two LiveData flags into visibilities. Setting vm, or a
 * change in an observed LiveData, marks the binding dirty and asks ViewDataBinding to rebind,
 * which later runs executeBindings.
 */
package io.calnetor.connect.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import io.calnetor.connect.R
import io.calnetor.connect.ui.home.HomeViewModel

/**
 * Slots for updateLiveDataRegistration; each must stay below the field count of 2 passed to
 * ViewDataBinding.
 */
private const val LOCK_VISIBLE_FIELD = 0
private const val UNLOCK_AVAILABLE_FIELD = 1

/**
 * Written by hand for the data binding compiler, which does not run here. The lock overlay follows
 * the view model's LiveData, observed through ViewDataBinding while its lifecycle owner is started.
 */
class FragmentHomeBinding(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 2) {

    /**
     * The !! makes construction fail at once if the inflated layout lacks one of these ids.
     */
    val webView: WebView = root.findViewById(R.id.webView)!!
    val progress: ProgressBar = root.findViewById(R.id.progress)!!
    val lockScreen: View = root.findViewById(R.id.lockScreen)!!
    val unlockButton: View = root.findViewById(R.id.unlockButton)!!
    val createLockButton: View = root.findViewById(R.id.createLockButton)!!
    val loginWithEmailButton: View = root.findViewById(R.id.loginWithEmailButton)!!

    private var isDirty = true

    var vm: HomeViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        setRootTag(root)
        // Each listener reads vm at tap time, so a tap while vm is null does nothing.
        unlockButton.setOnClickListener { vm?.onUnlock() }
        createLockButton.setOnClickListener { vm?.createLock() }
        loginWithEmailButton.setOnClickListener { vm?.loginWithEmail() }
    }

    override fun executeBindings() {
        isDirty = false
        updateLiveDataRegistration(LOCK_VISIBLE_FIELD, vm?.isLockVisible)
        updateLiveDataRegistration(UNLOCK_AVAILABLE_FIELD, vm?.isUnlockAvailable)
        // With vm or a value null, each flag counts as false: the overlay and unlock button hide
        // and the create button shows.
        val isUnlockAvailable = vm?.isUnlockAvailable?.value == true
        lockScreen.visibility = if (vm?.isLockVisible?.value == true) View.VISIBLE else View.GONE
        unlockButton.visibility = if (isUnlockAvailable) View.VISIBLE else View.GONE
        createLockButton.visibility = if (isUnlockAvailable) View.GONE else View.VISIBLE
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        isDirty = true
        return true
    }

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun invalidateAll() {
        isDirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = isDirty
}
