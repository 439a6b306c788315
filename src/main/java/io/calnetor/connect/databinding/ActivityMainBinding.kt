package io.calnetor.connect.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import io.calnetor.connect.ui.MainViewModel

/**
 * Written by hand for the data binding compiler, which does not run here. activity_main only
 * hosts HomeFragment, so its view model drives no view.
 */
class ActivityMainBinding(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {

    var vm: MainViewModel? = null

    override fun executeBindings() = Unit

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun invalidateAll() = Unit

    override fun hasPendingBindings() = false
}
