/*
 * Runs a suspend function on the calling thread without dispatch by calling it as a plain function
 * that takes a continuation. A non-suspended return resumes completion immediately in the first
 * two entry points; undispatchedResult instead passes the state to coroutine.O and maps the reply
 * to the suspended marker, a thrown exception or a returned value.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.u_2
import kotlinx.coroutines.q1_2
import kotlinx.coroutines.z_2

object UndispatchedStarter {
    /**
     * 在当前线程直接执行 [fn]，未挂起时立即用结果恢复 [completion]。
     */
    fun <T> startUndispatched(
        fn: suspend () -> T,
        completion: Continuation<T>
    ) {
        // Exceptions thrown before any suspension resume completion exceptionally and return,
        // skipping the normal resume below.
        val result = try {
            (fn as (Continuation<T>) -> Any?)(completion)
        } catch (e: Throwable) {
            completion.resumeWithException(e)
            return
        }
        if (result !== COROUTINE_SUSPENDED) completion.resume(result as T)
    }

    /**
     * 以 [receiver] 为接收者在当前线程直接执行 [fn]，未挂起时立即用结果恢复 [completion]。
     */
    fun <R, T> startUndispatchedWithReceiver(
        fn: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        val result = try {
            (fn as (R, Continuation<T>) -> Any?)(receiver, completion)
        } catch (e: Throwable) {
            completion.resumeWithException(e)
            return
        }
        if (result !== COROUTINE_SUSPENDED) completion.resume(result as T)
    }

    /**
     * 在当前线程直接执行 [fn] 并用其结果完成 [coroutine]；
     * 挂起或仍需等待时返回 COROUTINE_SUSPENDED，异常完成时抛出其原因。
     */
    public fun <T, R> undispatchedResult(
        coroutine: u_2<T>,
        result: R,
        fn: suspend R.() -> T
    ): Any? {
        // A throw is wrapped in z_2 and goes through coroutine.O like a returned state.
        val state = try {
            (fn as (R, Continuation<T>) -> Any?)(result, coroutine)
        } catch (e: Throwable) {
            z_2(e)
        }
        if (state === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val update = coroutine.O(state)
        return when {
            update === q1_2.b -> COROUTINE_SUSPENDED
            update is z_2 -> throw update.a
            else -> q1_2.a(update)
        }
    }
}
