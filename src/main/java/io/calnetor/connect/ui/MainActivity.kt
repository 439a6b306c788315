package io.calnetor.connect.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import io.calnetor.connect.Consts
import io.calnetor.connect.R
import io.calnetor.connect.databinding.ActivityMainBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private val vm: MainViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.vm = vm
        // Without a lifecycle owner, LiveData bound in the layout does not update.
        binding.lifecycleOwner = this
        // A tap on a notification may start the activity; a recreated one has saved it already.
        if (savedInstanceState == null) saveNotificationData(intent)
    }

    override fun onResume() {
        super.onResume()
        vm.onAppResumed()
    }

    override fun onPause() {
        super.onPause()
        vm.onAppPaused()
    }

    /**
     * Notification data comes with the intent that starts the activity, or with one delivered to
     * the running instance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        saveNotificationData(intent)
    }

    /**
     * An intent without the string extra is ignored.
     */
    private fun saveNotificationData(intent: Intent?) {
        intent?.run {
            val data = getStringExtra(Consts.NOTIFICATION_EXTRA_DATA)
            data?.run {
                vm.onNotificationDataReceived(this)
            }
        }
    }

}
