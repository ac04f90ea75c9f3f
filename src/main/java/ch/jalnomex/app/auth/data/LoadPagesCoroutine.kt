/*
 * Emits page-loading states into a flow. A missing or invalid request yields NoPage. Otherwise it
 * may emit an interim page state and wait, then calls paginator.loadPage. It emits the loaded
 * result, or it waits again and emits a wrapped failure.
 */
package ch.jalnomex.app.auth.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import paging.PageRequest
import util.interval
import util.toPageState
import kotlin.time.Duration

internal suspend fun FlowCollector<Result<Any?>>.loadPages(
    source: PageRequest?,
    paginator: Paginator,
    pageIndex: Int,
) {
    val request =
        if (source?.isValid() == true) source
        else null
    if (request == null) {
        emit(Result.success(NoPage))
        return
    }

    val elapsedProvider = ElapsedProvider(paginator, request)
    val elapsedTime = elapsedProvider()
    val delayTime = paginator.delayFor(request.interval())
    // The wait is the elapsed time minus the paginator's delay, clamped at zero. For example, 5s
    // elapsed and a 3s delay give a 2s wait, while 2s elapsed gives no wait.
    val retryTime = (if (elapsedTime < delayTime) Duration.ZERO else elapsedTime - delayTime)
    if (retryTime > Duration.ZERO) {
        emit(Result.success(request.toPageState()))
        delay(retryTime)
    }
    val result = paginator.loadPage(pageIndex)
    if (result.isSuccess) {
        emit(result)
        return
    } else {
        val exception = result.exceptionOrNull()
        if (exception == null) {
            return
        } else if (exception is AbortException) {
            emit(Result.success(NoPage))
            // Aborted: wait the minimum delay before reporting the failure
            delay(Paginator.MIN_DELAY)
        } else {
            emit(Result.success(request.toPageState()))
            val elapsedTime2 = elapsedProvider()
            val retryTime2 =
                paginator.delayFor(elapsedTime2).let { if (it < Paginator.MIN_DELAY) Paginator.MIN_DELAY else it }
            delay(retryTime2)
        }
        // Both failure branches end here, with the original exception kept as the cause.
        emit(Result.failure(Exception(exception)))
        return
    }
}
