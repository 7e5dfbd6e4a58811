package coroutines.debug

/**
 * A frame of a coroutine call chain, linked to the frame of its caller.
 */
public interface CoroutineStackFrame {
    /**
     * Null when this frame has no caller, which ends the chain.
     */
    public val callerFrame: CoroutineStackFrame?
    public fun getStackTraceElement(): StackTraceElement?
}
