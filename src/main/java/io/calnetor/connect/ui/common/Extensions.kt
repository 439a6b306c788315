/*
 * Helpers for UI code: a lambda form of LiveData.observe, a bridge from a Task to an RxJava
 * Single, and the connection error dialog.
 */
package io.calnetor.connect.ui.common

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.gms.tasks.Task
import io.calnetor.connect.R
import io.reactivex.Single

/**
 * Wraps the lambda so callers can pass a Kotlin function.
 */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, Observer { observer(it) })
}

/**
 * The task's result or failure, delivered where the task calls its listeners.
 */
fun <T : Any> Task<T>.toSingle(): Single<T> = Single.create { emitter ->
    addOnSuccessListener { emitter.onSuccess(it) }
    // A task that already finished still calls listeners added now, so the Single resolves either
    // way.
    addOnFailureListener { emitter.onError(it) }
}

/**
 * Builds the dialog without showing it.
 */
fun Context.getConnectionErrorAlertDialog(
    onRetry: DialogInterface.OnClickListener,
    onClose: DialogInterface.OnClickListener
): AlertDialog = AlertDialog.Builder(this)
    .setTitle(R.string.connection_error_title)
    .setMessage(R.string.connection_error_message)
    .setPositiveButton(R.string.retry, onRetry)
    .setNegativeButton(R.string.close, onClose)
    .create()
