package app.sequence

/**
 * A sequence that starts with the value given by [seed] and computes each following value with
 * [getNextValue], ending at the first null value.
 */
class GeneratorSequence<T : Any>(private val seed: () -> T?, private val getNextValue: (T) -> T?) : Sequence<T> {
    /**
     * Each call restarts from seed, so the sequence can be iterated more than once.
     */
    override fun iterator(): Iterator<T> = object : Iterator<T> {

        private var value: T? = null

        /** -2 -> not started, -1 -> next value pending, 0 -> finished, 1 -> value ready */
        private var state = -2

        private fun advance() {
            // getNextValue receives the value last returned.
            value = if (state == -2) seed() else getNextValue(value!!)
            state = if (value == null) 0 else 1
        }

        override fun hasNext(): Boolean {
            if (state < 0) advance()
            return state == 1
        }

        override fun next(): T {
            if (state < 0) advance()
            if (state == 0) throw NoSuchElementException()
            val result = value as T
            // The next value is computed only when hasNext or next asks for it.
            state = -1
            return result
        }
    }
}
