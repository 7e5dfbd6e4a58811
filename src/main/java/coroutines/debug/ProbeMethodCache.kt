/*
 * Holds the created, resumed and suspended probe methods in a settable cache; EMPTY carries none.
 */
package coroutines.debug

import java.lang.reflect.Method

object ProbeMethodCache {
    @JvmField
    var cache: ProbeMethods? = null

    class ProbeMethods(
        @JvmField val created: Method?,
        @JvmField val resumed: Method?,
        @JvmField val suspended: Method?
    )

    @JvmField
    val EMPTY = ProbeMethods(null, null, null)
}
