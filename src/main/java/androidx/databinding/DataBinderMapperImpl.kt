package androidx.databinding

import android.view.View
import io.calnetor.connect.R
import io.calnetor.connect.databinding.ActivityMainBinding
import io.calnetor.connect.databinding.FragmentHomeBinding

/**
 * Written by hand for the data binding compiler, which does not run here: DataBindingUtil asks it
 * for the binding of each inflated layout.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_main -> ActivityMainBinding(view)
            R.layout.fragment_home -> FragmentHomeBinding(view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(id: Int): String? = null
}
