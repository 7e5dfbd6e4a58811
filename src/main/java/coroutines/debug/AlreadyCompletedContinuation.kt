package coroutines.debug

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A continuation that stands for one which has already completed:
 * reading its context or resuming it throws an [IllegalStateException].
 */
object AlreadyCompletedContinuation : Continuation<Any?> {
    /**
     * Both the getter and resumeWith throw, so any attempt to run this continuation fails at once.
     */
    override val context: CoroutineContext
        get() = throw IllegalStateException("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        throw IllegalStateException("This continuation is already complete")
    }

    /**
     * toString returns the message instead of throwing, so the object can still be printed or
     * logged.
     */
    override fun toString(): String = "This continuation is already complete"
}
