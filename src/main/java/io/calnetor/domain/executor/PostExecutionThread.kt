/*
 * Supplies the scheduler on which use cases deliver their results.
 */
package io.calnetor.domain.executor

import io.reactivex.Scheduler

interface PostExecutionThread {
    val scheduler: Scheduler
}
