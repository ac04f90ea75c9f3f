/*
 * Draws one indicator entry for the given index. The page at that position decides the look: if it
 * equals the state's currentPage, an 8-size item is built with activeColor, otherwise with
 * inactiveColor wrapped in i3.o0_2 and passed to j1.s_2 with a width argument of 1. Every page
 * except the one equal to vo.n_2.J(state.pages) is followed by an extra o1.c_2.d call with a 2f
 * value.
 */
package app.ui.compose

class PageIndicatorItem(
    val pages: List<ma.c_2>,
    val state: PageIndicatorState,
    val activeColor: Long,
    val inactiveColor: Long
) : jp.g_2 {
    override fun c(
        list: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {
        val itemScope = list as q1.c_2
        val position = (index as Number).toInt()
        val composerImpl = composer as m2.s_2
        val changedFlags = (changed as Number).toInt()
        // When neither bit of 6 is set, f(itemScope) picks 4 or 2 and the incoming flags are kept.
        var dirty = if ((changedFlags and 6) == 0) {
            (if (composerImpl.f(itemScope)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // The same holds for the position: d(position) picks 32 or 16 when the 0x30 bits are
        // clear.
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(position)) 32 else 16)
        }
        val shouldCompose = (dirty and 0x93) != 146
        if (composerImpl.R(dirty and 1, shouldCompose)) {
            val page = pages[position]
            composerImpl.a0(2091901936)
            // A null currentPage never matches, so in that case no entry is drawn as current.
            val isCurrent = page == state.currentPage
            val modifier = b3.n_2.a
            if (isCurrent) {
                composerImpl.a0(2091921310)
                o1.m_2.a(
                    j1.l.f(f3.g_2.b(o1.i1_2.g(modifier, 8f), u1.e_2.a), activeColor, i3.y_2.b),
                    composerImpl,
                    0
                )
                composerImpl.q(false)
            } else {
                composerImpl.a0(2092148664)
                val sized = o1.i1_2.g(modifier, 8f)
                val shape = u1.e_2.a
                val color = i3.o0_2(inactiveColor)
                o1.m_2.a(sized.e(j1.s_2(1, color, shape)), composerImpl, 0)
                composerImpl.q(false)
            }
            // Both branches call a0, so the two q(false) calls below are matched by the same
            // number of a0 calls either way.
            if (page != vo.n_2.J(state.pages)) {
                composerImpl.a0(2092387240)
                o1.c_2.d(o1.c_2.q(modifier, 2f, 0.0f, 2), composerImpl)
            } else {
                composerImpl.a0(2090314270)
            }
            composerImpl.q(false)
            composerImpl.q(false)
        } else {
            composerImpl.U()
        }
        return Unit
    }
}
