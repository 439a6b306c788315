package io.calnetor.connect.ui.common

import io.calnetor.domain.executor.PostExecutionThread as DomainPostExecutionThread
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Delivers use case results on the main thread.
 */
class PostExecutionThread : DomainPostExecutionThread {
    override val scheduler: Scheduler = AndroidSchedulers.mainThread()
}
