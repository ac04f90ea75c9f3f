/*
 * The kind field, fixed by whichever constructor ran, picks the branch in invoke, and both
 * branches read items. Kind 0 ignores b and needs a to be the composer; kind 1 needs a
 * CharSequence and an Int start, and returns null when no delimiter matches at or after the start.
 */
package app.ui.compose

/**
 * Kind 0 restarts [PageIndicator] for the captured pages; kind 1 finds the first of the
 * captured delimiters in a char sequence and returns its index and length.
 */
class PageIndicatorLambda : jp.e_2 {
    private val kind: Int
    private val items: List<*>

    constructor(changed: Int, items: List<*>) {
        kind = 0
        this.items = items
    }

    constructor(items: List<*>) {
        kind = 1
        this.items = items
    }

    override fun invoke(a: Any?, b: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = a as m2.n_2
                // The flags passed are always m2.t_2.F(7).
                PageIndicator(items, composer, m2.t_2.F(7))
                return Unit
            }
            else -> {
                val sequence = a as CharSequence
                var intValue = b as Int
                var found: uo.j_2<Int, String>? = null
                // A single delimiter takes the rp.l.B path from intValue; this path does not clamp
                // a negative start.
                if (items.size == 1) {
                    val item = items.single() as String
                    val indexOf = rp.l.B(sequence, item, intValue, false, 4)
                    if (indexOf >= 0) {
                        found = uo.j_2(indexOf, item)
                    }
                } else {
                    // Clamped: a start of -3 scans from 0.
                    intValue = if (intValue < 0) 0 else intValue
                    val progression: op.e_2 = op.g_2(intValue, sequence.length, 1)
                    val step = progression.c
                    val last = progression.b
                    val isString = sequence is String
                    // The loop runs only when the start lies on the step's side of last; otherwise
                    // found stays null.
                    if ((step > 0 && intValue <= last) || (step < 0 && last <= intValue)) {
                        while (true) {
                            val index = intValue
                            // Positions are tried in increasing order and, at each one, delimiters
                            // in list order, so an earlier position beats an earlier delimiter.
                            val result = items.firstOrNull { item ->
                                val string = item as String
                                // A String sequence uses rp.s_2.k and any other CharSequence uses
                                // rp.l.K; both are given false as the last argument.
                                if (isString) {
                                    rp.s_2.k(0, index, string.length, string, sequence as String, false)
                                } else {
                                    rp.l.K(string, 0, sequence, index, string.length, false)
                                }
                            } as String?
                            if (result != null) {
                                found = uo.j_2(index, result)
                                break
                            }
                            // Breaking at last before adding step keeps intValue from stepping
                            // past the end.
                            if (intValue == last) {
                                break
                            }
                            intValue += step
                        }
                    }
                }
                // The matched delimiter is replaced by its length, so a hit of "," at 1 returns
                // the pair (1, 1).
                return found?.let { uo.j_2(it.a, it.b.length) }
            }
        }
    }
}
