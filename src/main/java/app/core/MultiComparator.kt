/*
 * Implements several orderings behind one Comparator, chosen by the kind passed at construction.
 * Each branch casts both arguments to its own type, so mixing a kind with the wrong element type
 * throws ClassCastException. Kinds 0 to 8 each have a branch, and any other kind compares byte
 * arrays.
 */
package app.core

import android.util.Size
import app.anim.TimedValue
import app.base.FeatureEntry
import app.dates.DatedItem
import app.observable.NamedEntry
import app.runtime.IndexedSlot
import app.text.RangeSpan
import java.text.Collator
import java.util.Locale

// One comparator whose ordering is chosen by [kind].
class MultiComparator(kindr: Int) : Comparator<Any?> {
    val kind: Int

    init {
        this.kind = kindr
    }
    override fun compare(arg1: Any?, arg2: Any?): Int {
         return if (kind == 0) {
             val timeline = arg1 as TreeNode
             val keyboard = arg2 as TreeNode
             // Orders by measure-pass zIndex, falling back to draw order only on a tie.
             val container = timeline.layoutDelegate.measurePass.zIndex
             val screen = keyboard.layoutDelegate.measurePass.zIndex
             if (container == screen) {
                 compareValues(
                     timeline.drawOrder(),
                     keyboard.drawOrder()
                 )
             } else {
                 container.compareTo(screen)
             }
         } else if (kind == 1) {
             // A collator for the current default locale is fetched on each comparison.
             Collator.getInstance(Locale.getDefault()).compare(arg1 as String?, arg2 as String?)
         } else if (kind == 2) {
             (arg1 as NamedEntry).name.compareTo(((arg2) as NamedEntry).name)
         } else if (kind == 3) {
             compareValues((arg1 as IndexedSlot).index, (arg2 as IndexedSlot).index)
         } else if (kind == 4) {
             val one = (arg1 as RangeSpan)
             val two = (arg2 as RangeSpan)
             val startOne = one.start
             val startTwo = two.start
             // With equal starts the longer span sorts first, so (2,9) comes before (2,5).
             // Identical ranges throw instead of returning 0.
             if (startOne == startTwo) {
                 if (one.end == two.end) {
                     val messageOne = "Duplicated range: $arg1"
                     throw IllegalArgumentException(messageOne.toString())
                 }
                 compareValues(two.end, one.end)
             } else {
                 compareValues(startOne, startTwo)
             }
         } else if (kind == 5) {
             val one = arg1 as FeatureEntry
             val two = arg2 as FeatureEntry
             ((one.second as Number).toInt() - (one.first as Number).toInt()) -
                 ((two.second as Number).toInt() - (two.first as Number).toInt())
         } else if (kind == 6) {
             val flightOne = (arg1 as TimedValue)
             val flightTwo = (arg2 as TimedValue)
             // Arguments are swapped, so later times sort first.
             compareValues(flightTwo.time, flightOne.time)
         } else if (kind == 7) {
             val date = arg1 as DatedItem
             val date2 = arg2 as DatedItem
             compareValues(date.timestamp, date2.timestamp)
         } else if (kind == 8) {
             val lhs = (arg1 as Size)
             val rhs = (arg2 as Size)
             // Areas are multiplied as Long, so 50000 by 50000 does not overflow Int, and signum
             // reduces the difference to -1, 0 or 1.
             java.lang.Long.signum(
                 lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height
             )
         } else {
             val feed = arg1 as ByteArray
             val piece = arg2 as ByteArray
             // Shorter arrays sort first. Equal lengths are compared byte by byte as signed
             // values, returning the first difference, so -1 sorts before 1.
             if (feed.size == piece.size) {
                 for (messageOne in feed.indices) {
                     val messageTwo = feed[messageOne]
                     val hash2 = piece[messageOne]
                     if (messageTwo != hash2) {
                         return messageTwo - hash2
                     }
                 }
                 0
             } else {
                 feed.size - piece.size
             }
         }
    }
}
