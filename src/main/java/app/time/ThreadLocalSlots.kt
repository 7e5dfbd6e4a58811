package app.time

internal object ThreadLocalSlots {
    @JvmField
    val DEFAULT_INDEX: Int = 0

    /**
     * This runs once, on first access to the object, such as the read in Duration's companion
     * init.
     */
    init {
        // Allocates four thread-local slots; the array itself is not kept
        Array(4) { ThreadLocal<Any?>() }
    }
}
