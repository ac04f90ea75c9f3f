/*
 * Walks one of several container kinds behind a single mutable iterator, with index as the cursor
 * that hasNext and next share. Most kinds count index up from zero to the container size, while
 * the element buffer counts down from its element count. Only the ViewGroup kind supports remove,
 * which relies on index pointing just past the child last returned.
 */
package viewtraversal

import android.view.ViewGroup
import buffer.ElementBuffer
import source.IndexedSource

// kind selects the target: 0 ViewGroup children, 1 indexed source, 2 array, 3 element buffer,
// 4-7 primitive arrays read as unsigned values, anything else a read-only list.
class MultiTypeIterator(val kind: Int, val target: Any) : MutableIterator<Any?> {
    var index = 0

    /**
     * The array and element-buffer constructors fix kind at 2 and 3.
     */
    constructor(target: Array<*>) : this(2, target)

    constructor(buffer: ElementBuffer<*>) : this(3, buffer) {
        // Starting at count makes the buffer's first element the first one returned.
        index = buffer.count
    }

    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (target as ViewGroup).childCount
            2 -> index < (target as Array<*>).size
            1 -> index < (target as IndexedSource<*>).itemCount()
            3 -> index > 0
            4 -> index < (target as ByteArray).size
            5 -> index < (target as IntArray).size
            6 -> index < (target as LongArray).size
            7 -> index < (target as ShortArray).size
            else -> {
                index < (target as AbstractList<*>).size
            }
        }
    }

    override fun next(): Any? {
        when (kind) {
            0 -> {
                // Index advances before the lookup; a null child ends in
                // IndexOutOfBoundsException.
                val position = index++
                return (target as ViewGroup).getChildAt(position) ?: throw IndexOutOfBoundsException()
            }

            2 -> {
                try {
                    return (target as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Rolling index back keeps it at the array size, so hasNext stays false after
                    // the failed call.
                    index -= 1
                    throw NoSuchElementException(e.message)
                }
            }

            1 -> return (target as IndexedSource<*>).itemAt(index++)
            3 -> {
                // index counts down from the element count, so elements are read front to back
                val buffer = target as ElementBuffer<*>
                // With count 3, index 3 reads elements[0], 2 reads [1], 1 reads [2], and at 0
                // hasNext is false.
                return buffer.elements[buffer.count - index--]
            }
            4 -> {
                val array = target as ByteArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                // Bytes come back unsigned, so -1 is returned as UByte 255; the int, long and
                // short cases convert the same way.
                return array[index++].toUByte()
            }
            5 -> {
                val array = target as IntArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                return array[index++].toUInt()
            }
            6 -> {
                val array = target as LongArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                return array[index++].toULong()
            }
            7 -> {
                val array = target as ShortArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                return array[index++].toUShort()
            }
            else -> {
                if (!hasNext()) throw NoSuchElementException()
                return (target as AbstractList<*>).get(index++)
            }
        }
    }

    override fun remove() {
        // Removing at index minus one deletes the child last returned, and lowering index makes
        // the child that shifts into that slot come next rather than be skipped.
        if (kind == 0) {
            (target as ViewGroup).removeViewAt(--index)
        } else {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
