/*
 * Wraps executor submission so that a rejected task is logged instead of thrown, and resolves a
 * view model factory from the composition's context. Both submit helpers pass 5 to InternalLogs
 * with the MAINTAINER and TELEMETRY targets and the task name. A rejected runnable is not run.
 * createHiltViewModelFactory returns null for owners that are not androidx.lifecycle.n_2.
 */
package app.util

import android.content.Context
import android.content.ContextWrapper
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object SafeExecutors {

    fun Executor.executeSafely(name: String, logger: yd.c_2, runnable: Runnable) {
        try {
            // A rejection is swallowed after logging, so callers get no signal that runnable never
            // ran.
            execute(runnable)
        } catch (e: RejectedExecutionException) {
            InternalLogs.log(logger, 5, Lists.listOf(yd.b_2.MAINTAINER, yd.b_2.TELEMETRY),
                                        af.c_2(name, 11),
                                        e, 48)
        }
    }

    fun ScheduledExecutorService.scheduleSafely(name: String, delayMs: Long, logger: yd.c_2, runnable: Runnable) {
        try {
            // The returned future is discarded, so the caller cannot cancel a task scheduled here;
            // the delay is always read as milliseconds.
            schedule(runnable, delayMs, TimeUnit.MILLISECONDS)
        } catch (e: RejectedExecutionException) {
            InternalLogs.log(logger, 5, Lists.listOf(yd.b_2.MAINTAINER, yd.b_2.TELEMETRY),
                                        af.c_2(name, 12),
                                        e, 48)
        }
    }

    fun createHiltViewModelFactory(owner: androidx.lifecycle.p1_2, composer: m2.n_2): no.f_2? {
        if (owner is androidx.lifecycle.n_2) {
            val composerImpl = composer as m2.s_2
            composerImpl.a0(-1968186822)
            var context = composerImpl.j(d4.p0_2.b) as Context
            val baseFactory = owner.defaultViewModelProviderFactory
            // Walks the wrapper chain from the composition's context until it finds a c.j_2. If
            // the chain reaches a non-wrapper first, the exception below names that context.
            while (context is ContextWrapper) {
                if (context is c.j_2) {
                    val factory = no.f_2.d(context, baseFactory)
                    // Each returning branch follows its a0 call, which uses a different key per
                    // branch, with q(false).
                    composerImpl.q(false)
                    return factory
                }
                context = context.baseContext
            }
            throw IllegalStateException("Expected an activity context for creating a HiltViewModelFactory but instead found: $context")
        }
        val composerImpl = composer as m2.s_2
        composerImpl.a0(-1968008324)
        composerImpl.q(false)
        return null
    }
}
