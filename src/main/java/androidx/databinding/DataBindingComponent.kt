package androidx.databinding

/**
 * Written by hand for the data binding compiler, which does not run here. This app has no binding
 * adapters, so the component has no members.
 */
interface DataBindingComponent
