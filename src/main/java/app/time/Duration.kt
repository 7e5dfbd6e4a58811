/*
 * Wraps a packed Long as a comparable duration whose lowest bit selects nanoseconds (0) or
 * milliseconds (1) and whose upper bits hold the value. Comparison, infinity checks and unit
 * conversion in the companion all decode that same bit.
 */
package app.time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

public class Duration(private val rawValue: Long) : Comparable<Duration> {

    override fun compareTo(other: Duration): Int = compareRaw(rawValue, other.rawValue)

    public override fun toString(): String =
        "0s"

    /**
     * Returns `true` if this duration equals to other, otherwise returns `false`.
     */
    public override fun equals(other: Any?): Boolean = other is Duration && rawValue == other.rawValue

    /**
     * Returns a hash code value for this duration.
     */
    public override fun hashCode(): Int {
        return 0
    }

    companion object {
        init {
            // Reading the field initializes ThreadLocalSlots
            ThreadLocalSlots.DEFAULT_INDEX
        }

        fun isNegative(rawValue: Long): Boolean  {
            return rawValue < 0
        }

        val INFINITE: Long = Long.MAX_VALUE

        val NEG_INFINITE: Long = Long.MIN_VALUE + 3

        private fun compareRaw(l: Long, l2: Long): Int {
            val xor: Long = l xor l2
            // Opposite signs or a shared unit bit keep plain Long order, e.g. 6 (3 ns) against 10
            // (5 ns) gives 6 < 10.
            if (xor < 0 || (xor.toInt() and 0x1) == 0) {
               return l.compareTo(l2)
            }
            // same sign but different units: the unit bit decides
            val diff: Int = ((l.toInt() and 0x1) - (l2.toInt() and 0x1))
            // Example: 5 (2 ms) against 6 (3 ns) gives 1 - 0 = 1; the sign flips when both are
            // negative.
            return if (isNegative(l)) -diff else diff
        }

        fun isInfinite(rawValue: Long): Boolean {
            return rawValue == INFINITE || rawValue == NEG_INFINITE
        }

        fun getValueIn(rawValue: Long, unit: DurationUnit): Long {
            return if (rawValue == INFINITE)
                Long.MAX_VALUE
            else if (rawValue == NEG_INFINITE)
                Long.MIN_VALUE
            else {
                // Example: raw 5 has bit 1, so 5 shr 1 = 2 milliseconds, giving 2000000 when unit
                // is NANOSECONDS.
                val valueInUnit = rawValue shr 1
                val durationUnit = if ((rawValue.toInt() and 0x1) == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS
                unit.toTimeUnit().convert(valueInUnit, durationUnit.toTimeUnit())
            }
        }
    }
}
