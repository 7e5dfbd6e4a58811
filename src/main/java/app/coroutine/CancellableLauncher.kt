/*
 * Starts a suspend function as a new coroutine whose first step goes through the continuation's
 * dispatcher with cancellation checks, with or without a receiver. Both entry points share
 * runSafely, so a failure while creating or starting the coroutine reaches completion as an
 * exception instead of propagating to the caller.
 */
package app.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

public object CancellableLauncher {
    /**
     * 创建协程并以可取消方式启动。
     * 创建或启动时抛出的异常通过 [completion] 返回。
     */
    @InternalCoroutinesApi
    public fun <T> startCancellable(
        fn: suspend () -> T,
        completion: Continuation<T>
    ) =
        runSafely(completion) {
            fn.createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
        }

    /**
     * 以 [receiver] 为接收者创建协程并以可取消方式启动。
     * 创建或启动时抛出的异常通过 [completion] 返回。
     *
     * @param onCancellation 协程被取消时调用的处理程序
     */
    @OptIn(InternalCoroutinesApi::class)
    public fun <R, T> startCancellableWithReceiver(
        fn: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) =
        runSafely(completion) {
            fn.createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
        }

    /**
     * Any Throwable from fn goes to completion and is not rethrown, so callers see such failures
     * only through completion.
     */
    private inline fun <R> runSafely(completion: Continuation<*>, fn: () -> R) {
        try {
            fn()
        } catch (e: Throwable) {
            completion.resumeWithException(e)
        }
    }
}
