package j0

import androidx.lifecycle.Observer

/**
 * Observer that hands each value to fn (kind 5: MainActivity's import progress, shown by the
 * please-wait circle).
 */
class j_2(private val kind: Int, private val fn: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            5 -> fn(value)
        }
    }
}
